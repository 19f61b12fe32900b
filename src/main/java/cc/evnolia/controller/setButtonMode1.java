/*
 * Builds the mode-1 button layout. There are five pages of 18 labels: slots 0-13 on each page take
 * friends whose account type is 3, and slots 14-17 take teams whose button-mode type is 1. Every
 * label stores a ButtonModeData with page, slot and the occupant id. The static lists are shared
 * with the static MouseGestures handlers. A drag from a filled label to an empty label of the same
 * kind moves the name and id, rewrites the Friend or Team page and slot, passes it to Main.speak
 * as JSON and refreshes the portal buttons.
 */
package cc.evnolia.controller;

import cc.evnolia.bean.ButtonModeData;
import cc.evnolia.bean.Friend;
import cc.evnolia.bean.Team;

import java.util.ArrayList;
import java.util.List;

import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

public class setButtonMode1 {
    public GridPane grid1_0;
    public GridPane grid1_1;
    public GridPane grid1_2;
    public GridPane grid1_3;
    public GridPane grid1_4;

    /**
     * Index (p-1)*14+s for friends and (p-1)*4+s for teams, because initialize appends in page
     * order. Both lists are cleared on each initialize so that old labels are not kept.
     */
    static List<Label> friendSet1 = new ArrayList<>();
    static List<Label> teamSet1 = new ArrayList<>();

    public void initialize() {
        friendSet1.clear();
        teamSet1.clear();
        MouseGestures mg = new MouseGestures();
        GridPane grid = null;
        for (int p = 0; p < 5; p++) {
            switch (p) {
                case 0: grid = grid1_0; break;
                case 1: grid = grid1_1; break;
                case 2: grid = grid1_2; break;
                case 3: grid = grid1_3; break;
                case 4: grid = grid1_4; break;
            }
            // Slots 14 and above are team cells, four per page; the rest are friend cells.
            for (int i = 0; i < 18; i++) {
                Label txt = new Label("");
                txt.setMinWidth(170);
                txt.setPrefWidth(170);
                txt.setMinHeight(30);
                txt.setPrefHeight(30);
                txt.setStyle("-fx-alignment:center; -fx-font-size: 20px;");
                GridPane.setMargin(txt, new Insets(2, 2, 2, 2));

                ButtonModeData data = new ButtonModeData();
                data.setType(1);
                data.setPage(p + 1);
                data.setIndex(i);
                txt.setUserData(data);

                // Slot i goes to column i%2 and row i/2, e.g. slot 15 is column 1, row 7.
                grid.add(txt, i % 2, Math.floorDiv(i, 2));
                mg.makeDraggable(txt);
                if (i >= 14) {
                    teamSet1.add(txt);
                    txt.getStyleClass().add("txtButtonModeTeam1");
                } else friendSet1.add(txt);
            }
        }

        // Entries lacking a page or slot are skipped and stay unplaced.
        for (Friend f : Main.friends.values()) {
            if (f.getPage() == null || f.getIndex() == null) continue;
            if (f.getAccType() == 3) {
                // Example: page 4, slot 0 gives 3*14+0=42, the first friend label on the fourth
                // grid.
                Label txt = friendSet1.get((f.getPage() - 1) * 14 + f.getIndex());
                txt.getStyleClass().add("txtButtonModeSingle1");
                txt.setText(f.getNickname());
                ButtonModeData data = (ButtonModeData) txt.getUserData();
                data.setIdStr(f.getIdStr());
                txt.setUserData(data);
            }
        }
        for (Team t : Main.teams.values()) {
            if (t.getPage() == null || t.getIndex() == null) continue;
            if (t.getButtonModeType() == 1) {
                // Example: page 1, slot 3 gives entry 3, the label at slot 17 of the first grid.
                Label txt = teamSet1.get((t.getPage() - 1) * 4 + t.getIndex());
                txt.setText(t.getName());
                ButtonModeData data = (ButtonModeData) txt.getUserData();
                data.setIdStr(t.getIdStr());
                txt.setUserData(data);
            }

        }
    }

    /**
     * One shared instance; its handlers locate labels through the static lists rather than through
     * the grid.
     */
    public static class MouseGestures {
        DragContext dragContext = new DragContext();

        EventHandler<MouseEvent> onMousePressedEventHandler = event -> {
            Node node = (Node) event.getSource();
            dragContext.x = node.getTranslateX() - event.getSceneX();
            dragContext.y = node.getTranslateY() - event.getSceneY();
        };

        EventHandler<MouseEvent> onMouseDraggedEventHandler = event -> {
            Node node = (Node) event.getSource();
            node.getScene().setCursor(Cursor.MOVE);
        };

        EventHandler<MouseEvent> onMouseReleasedEventHandler = event -> {
            Node node = (Node) event.getSource();
            node.getScene().setCursor(Cursor.DEFAULT);
            node.setTranslateX(0);
            node.setTranslateY(0);
            List<Label> set = null;

            ButtonModeData data = (ButtonModeData) node.getUserData();
            // The source slot decides the list, so a drag can only move a friend between friend
            // cells or a team between team cells, across all pages.
            if (data.getType() == 1) {
                if (data.getIndex() >= 14)
                    set = teamSet1;
                else set = friendSet1;
            }
            Label from = (Label) node;
            Label target = null;
            for (Label overTxt : set) {
                Bounds b = overTxt.localToScene(overTxt.getBoundsInLocal());
                // A point on a label edge does not count; among several overlaps, the last label
                // in the list is chosen.
                if (event.getSceneX() > b.getMinX() && event.getSceneX() < b.getMaxX() && event.getSceneY() > b.getMinY() && event.getSceneY() < b.getMaxY()) {
                    target = overTxt;
                }
            }

            if (target != null) {
                // 只有目標格為空且來源格有資料時才移動
                ButtonModeData fromData = (ButtonModeData) from.getUserData();
                ButtonModeData targetData = (ButtonModeData) target.getUserData();

                // Nothing happens when the target is already filled, when the target is the
                // source, or when the source is empty.
                if (targetData.getIdStr() == null && fromData.getIdStr() != null) {
                    // 換排
                    target.setText(from.getText());
                    from.setText("");
                    String idStr = fromData.getIdStr();
                    targetData.setIdStr(idStr);
                    fromData.setIdStr(null);
                    target.setUserData(targetData);
                    from.setUserData(fromData);

                    // 送出更新要求
                    if (fromData.getIndex() >= 14) {
                        Team t = Main.teams.get(idStr);
                        t.setPage(targetData.getPage());
                        // Subtracts 14 to store the 0-3 team slot read back by initialize, e.g.
                        // slot 14 becomes 0.
                        t.setIndex(targetData.getIndex() - 14);
                        Main.speak("editTeam," + Main.gson.toJson(t));
                    } else {
                        Friend f = Main.friends.get(idStr);
                        f.setPage(targetData.getPage());
                        f.setIndex(targetData.getIndex());
                        // Clears every style class on both labels, then re-adds the single-friend
                        // class on the target only when the account type is 3.
                        from.getStyleClass().clear();
                        target.getStyleClass().clear();
                        if (f.getAccType() == 3) target.getStyleClass().add("txtButtonModeSingle1");
                        Main.speak("editFriend," + Main.gson.toJson(f));
                    }

                    portal.refreshButtonModeButtons();
                }
            }
        };

        public void makeDraggable(Node node) {
            node.setOnMousePressed(onMousePressedEventHandler);
            node.setOnMouseDragged(onMouseDraggedEventHandler);
            node.setOnMouseReleased(onMouseReleasedEventHandler);
        }

        class DragContext {
            double x;
            double y;
        }

    }

}
