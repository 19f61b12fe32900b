/*
 * Launches the real program once per JVM against a loopback socket that the test owns, so tests
 * can read what it speaks and feed it server lines. start is synchronized and guarded by server
 * because Application.launch may only run once. fx hands work to the FX thread and waits for the
 * result; every read of FX-owned state here goes through it.
 */
package cc.evnolia.controller;

import cc.evnolia.bean.Team;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.control.Button;

/** Starts the program once for all tests, as its user does, against a loopback server of the test's. */
class Program {
    /**
     * Line breaks are removed so that each list goes out as one protocol line; f3 has no page or
     * index and stays unplaced.
     */
    static final String FRIENDS = """
            [{"idStr":"f1","nickname":"阿明","accType":1,"page":1,"index":0},
             {"idStr":"f2","nickname":"小華","accType":1,"page":2,"index":3},
             {"idStr":"f3","nickname":"小美","accType":1},
             {"idStr":"f4","nickname":"老王","accType":3,"page":1,"index":2},
             {"idStr":"f5","nickname":"阿珍","accType":3,"page":3,"index":13}]""".replace("\n", "");
    static final String TEAMS = """
            [{"idStr":"t1","name":"一隊","buttonModeType":0,"page":1,"index":1},
             {"idStr":"t2","name":"二隊","buttonModeType":1,"page":2,"index":0}]""".replace("\n", "");

    /** What the program speaks, and where the test's server speaks to it. */
    static BufferedReader heard;
    static PrintWriter server;

    /** Starts the program if it is not running yet, then sends it fresh friends and teams. */
    static synchronized void start() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, and the loopback address keeps the server
            // local.
            ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            String[] args = {listener.getInetAddress().getHostAddress(), String.valueOf(listener.getLocalPort())};
            // launch blocks until the program exits, so it runs on its own daemon thread.
            Thread launcher = new Thread(() -> Application.launch(Main.class, args));
            launcher.setDaemon(true);
            launcher.start();
            // Blocks until Main.connect opens its socket inside start.
            Socket socket = listener.accept();
            // After 5 seconds, readLine on heard throws SocketTimeoutException instead of hanging
            // a test.
            socket.setSoTimeout(5000);
            heard = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            server = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
        }
        // Every call resends the initial lists, so each test begins from the same data whatever
        // ran before it.
        Map<String, Team> before = fx(() -> Main.teams);
        server.println("friendList," + FRIENDS);
        // The loop below waits for the teams map object to change; runLater keeps its order, so
        // the earlier friendList swap is done too.
        server.println("teamList," + TEAMS);
        while (fx(() -> Main.teams) == before) Thread.sleep(10);
    }

    static List<String> portalButtons() throws Exception {
        // The cast holds because refreshButtonModeButtons puts only Buttons in the pane.
        return fx(() -> portal.buttonModePane.getChildren().stream().map(node -> ((Button) node).getText()).toList());
    }

    /** Runs on the FX thread and waits for the result. */
    static <T> T fx(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        Platform.runLater(task);
        // Must not be called on the FX thread: the task would queue behind the caller and get
        // would time out after 5 seconds. Exceptions from work come back wrapped in
        // ExecutionException.
        return task.get(5, TimeUnit.SECONDS);
    }
}
