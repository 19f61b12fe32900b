/*
 * Controller of the main window: opens the other FXML windows and fills the button-mode pane from
 * Main's friend and team maps. FXMLLoader injects paneButtonMode and then calls initialize, which
 * copies it into the static field so static callers can redraw it. Every method here touches the
 * scene graph and must run on the FX thread.
 */
package cc.evnolia.controller;

import cc.evnolia.bean.Friend;
import cc.evnolia.bean.Team;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.event.ActionEvent;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.FlowPane;
import javafx.stage.Stage;

/**
 * The main window. Its buttons open the other windows, and its button-mode pane shows the placed
 * friends and teams.
 */
public class portal {
    /**
     * Injected by FXMLLoader from the element whose fx:id matches, before initialize runs.
     */
    public FlowPane paneButtonMode;

    /** Static so the editors and the connection can refresh it. */
    static FlowPane buttonModePane;
    /** The open windows, under the names of their FXML files. */
    static Map<String, Stage> stages = new HashMap<>();

    public void initialize() {
        // Each load of portal.fxml overwrites this, so refreshes always go to the most recently
        // loaded portal.
        buttonModePane = paneButtonMode;
        refreshButtonModeButtons();
    }

    /** Each button's userData names the window that it opens, and its text titles it. */
    public void btnOpenStageAction(ActionEvent actionEvent) throws IOException {
        Button button = (Button) actionEvent.getSource();
        openStage((String) button.getUserData(), button.getText());
    }

    static void openStage(String name, String title) throws IOException {
        Stage stage = new Stage();
        stage.setTitle(title);
        stage.setScene(new Scene(FXMLLoader.load(portal.class.getResource(name + ".fxml"))));
        // Opening a second window under the same name replaces the earlier map entry, and that
        // earlier window stays open.
        stages.put(name, stage);
        stage.show();
    }

    public static void closeStage(String name) {
        stages.remove(name).close();
    }

    /**
     * page and index are unboxed from Integers that were checked for null before each add.
     */
    record Placed(int page, int index, String text) {}

    /** One button per placed friend and team, in page order, then index order. */
    public static void refreshButtonModeButtons() {
        List<Placed> placed = new ArrayList<>();
        // Both page and index must be set; a friend with only one of them gets no button.
        for (Friend f : Main.friends.values())
            if (f.getPage() != null && f.getIndex() != null) placed.add(new Placed(f.getPage(), f.getIndex(), f.getNickname()));
        for (Team t : Main.teams.values())
            if (t.getPage() != null && t.getIndex() != null) placed.add(new Placed(t.getPage(), t.getIndex(), t.getName()));
        // Example with the test data: (1,0) f1, (1,1) t1, (1,2) f4, (2,0) t2, (2,3) f2, (3,13) f5;
        // f3 has neither and is left out.
        placed.sort(Comparator.comparingInt(Placed::page).thenComparingInt(Placed::index));
        // setAll drops the old buttons, so calling this again does not duplicate them.
        buttonModePane.getChildren().setAll(placed.stream().map(p -> new Button(p.text())).toList());
    }
}
