/*
 * Starts the JavaFX program, opens one socket to the server and keeps the friend and team maps
 * that the portal draws from. start connects before it loads the portal, so out is set before any
 * window can speak. A daemon reader thread parses each friendList or teamList line off the FX
 * thread. It then swaps the new map in and refreshes the portal on the FX thread, which is where
 * the maps are read.
 */
package cc.evnolia.controller;

import cc.evnolia.bean.Friend;
import cc.evnolia.bean.Team;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.stage.Stage;

/**
 * The program's start. It holds the friends and teams that the server sends, keyed by idStr, and
 * the connection over which every line to the server is spoken.
 */
public class Main extends Application {
    /**
     * Replaced whole by each list from the server, so a reader on the FX thread sees either the
     * old list or the new one, never a mix.
     */
    public static Map<String, Friend> friends = new HashMap<>();
    public static Map<String, Team> teams = new HashMap<>();
    public static Gson gson = new Gson();
    /**
     * Set by connect; speak needs connect to have run first.
     */
    static PrintWriter out;

    public static void main(String[] args) {
        launch(args);
    }

    /** Program arguments: the server's host and port, by default localhost and 9000. */
    @Override
    public void start(Stage stage) throws IOException {
        List<String> args = getParameters().getRaw();
        // With one argument the port stays 9000; a non-numeric second argument makes parseInt
        // throw, and no window is shown.
        connect(args.size() > 0 ? args.get(0) : "localhost", args.size() > 1 ? Integer.parseInt(args.get(1)) : 9000);
        stage.setTitle("主畫面");
        stage.setScene(new Scene(FXMLLoader.load(Main.class.getResource("portal.fxml"))));
        stage.show();
    }

    /** The server's lines have the form command,payload, as the ones spoken to it. */
    static void connect(String host, int port) throws IOException {
        Socket socket = new Socket(host, port);
        // Auto-flush is on, so every println goes out at once.
        out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    // Limit 2 splits at the first comma only, so the JSON payload keeps its own
                    // commas: "teamList,[{...},{...}]" gives exactly two parts.
                    String[] parts = line.split(",", 2);
                    if (parts[0].equals("friendList")) {
                        Map<String, Friend> map = new HashMap<>();
                        // Parsed here, off the FX thread; a later entry with the same idStr
                        // replaces an earlier one.
                        for (Friend f : gson.fromJson(parts[1], Friend[].class)) map.put(f.getIdStr(), f);
                        // The swap and the redraw run together on the FX thread, which owns the
                        // scene graph and reads these maps.
                        Platform.runLater(() -> { friends = map; portal.refreshButtonModeButtons(); });
                    } else if (parts[0].equals("teamList")) {
                        Map<String, Team> map = new HashMap<>();
                        for (Team t : gson.fromJson(parts[1], Team[].class)) map.put(t.getIdStr(), t);
                        Platform.runLater(() -> { teams = map; portal.refreshButtonModeButtons(); });
                    }
                }
            } catch (IOException e) {
                // The connection is gone: nothing more arrives.
            }
        });
        // Daemon, so the readLine blocked here does not keep the JVM alive after the window
        // closes.
        reader.setDaemon(true);
        reader.start();
    }

    public static void speak(String text) {
        // PrintWriter never throws IOException; a failed write only sets its error flag.
        out.println(text);
    }

    /** Type 2 is an error, 1 a warning, anything else information. */
    public static void showMsg(String title, String msg, int type) {
        Alert alert = new Alert(type == 2 ? Alert.AlertType.ERROR : type == 1 ? Alert.AlertType.WARNING : Alert.AlertType.INFORMATION, msg);
        alert.setTitle(title);
        // With no header, the message appears only as the dialog's content text, which
        // updatePasswordTest searches for.
        alert.setHeaderText(null);
        // show returns at once, unlike showAndWait, so several alerts can be open together.
        alert.show();
    }
}
