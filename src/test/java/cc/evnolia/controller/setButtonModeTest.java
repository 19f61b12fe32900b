/*
 * Drives the two button-mode editors as a user would. Each editor is opened through
 * portal.openStage, and mouse releases are fired at its slot labels. The test then checks the
 * lines the program sends, the label texts and the portal's buttons. Each test calls Program.start
 * first, so both begin from the initial lists and can run in either order.
 */
package cc.evnolia.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javafx.event.Event;
import javafx.geometry.Bounds;
import javafx.scene.control.Label;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import org.junit.jupiter.api.Test;

/** Friend slots are (page-1)*14+index, team slots (page-1)*4+index; moves are checked in the order sent. */
class setButtonModeTest {
    @Test
    void editor0PlacesAndMovesFriendsNotOfType3AndTeamsOfType0() throws Exception {
        Program.start();
        Program.fx(() -> open("setButtonMode0"));
        List<Label> friends = setButtonMode0.friendSet0, teams = setButtonMode0.teamSet0;
        // Slots from the data: f1 at (1,0) is 0, f2 at (2,3) is 14+3 = 17, t1 at (1,1) is 1; slots
        // 2 and 4 are empty.
        assertEquals(List.of("阿明", "小華", "", "一隊", ""), texts(friends.get(0), friends.get(17), friends.get(2), teams.get(1), teams.get(4)));

        // Slot 17 is taken by f2; the next line heard is the move to 30, so neither this drop nor
        // the release outside the window sends anything.
        drop(friends.get(0), friends.get(17));
        release(friends.get(0), -5, -5);
        // Slot 30 is (3-1)*14+2, so f1 goes to page 3, index 2.
        drop(friends.get(0), friends.get(30));
        // Team slot 19 is (5-1)*4+3, which is page 5, index 3.
        drop(teams.get(1), teams.get(19));
        // The JSON keys follow the field declaration order of Friend and Team.
        assertEquals("editFriend,{\"idStr\":\"f1\",\"nickname\":\"阿明\",\"accType\":1,\"page\":3,\"index\":2}", Program.heard.readLine());
        assertEquals("editTeam,{\"idStr\":\"t1\",\"name\":\"一隊\",\"buttonModeType\":0,\"page\":5,\"index\":3}", Program.heard.readLine());
        assertEquals(List.of("", "小華", "阿明", "", "一隊"), texts(friends.get(0), friends.get(17), friends.get(30), teams.get(1), teams.get(19)));
        // f1 and t1 now sit at (3,2) and (5,3), so they sort after f2 at (2,3); f1 comes before f5
        // at (3,13), and t1 comes last.
        assertEquals(List.of("老王", "二隊", "小華", "阿明", "阿珍", "一隊"), Program.portalButtons());
    }

    @Test
    void editor1PlacesAndMovesFriendsOfType3AndTeamsOfType1() throws Exception {
        Program.start();
        Program.fx(() -> open("setButtonMode1"));
        List<Label> friends = setButtonMode1.friendSet1, teams = setButtonMode1.teamSet1;
        // Editor 1 holds the other friends and teams: f4 at (1,2) is slot 2, f5 at (3,13) is 28+13
        // = 41, t2 at (2,0) is 4; f1 is not here, so slot 0 is empty.
        assertEquals(List.of("老王", "阿珍", "", "二隊", ""), texts(friends.get(2), friends.get(41), friends.get(0), teams.get(4), teams.get(1)));

        drop(friends.get(2), friends.get(41));
        release(friends.get(2), -5, -5);
        drop(friends.get(2), friends.get(30));
        drop(teams.get(4), teams.get(19));
        assertEquals("editFriend,{\"idStr\":\"f4\",\"nickname\":\"老王\",\"accType\":3,\"page\":3,\"index\":2}", Program.heard.readLine());
        assertEquals("editTeam,{\"idStr\":\"t2\",\"name\":\"二隊\",\"buttonModeType\":1,\"page\":5,\"index\":3}", Program.heard.readLine());
        assertEquals(List.of("", "阿珍", "老王", "", "二隊"), texts(friends.get(2), friends.get(41), friends.get(30), teams.get(4), teams.get(19)));
        // Only f4 and t2 moved, so f1, t1 and f2 keep their places at the front.
        assertEquals(List.of("阿明", "一隊", "小華", "老王", "阿珍", "二隊"), Program.portalButtons());
    }

    static Object open(String name) throws Exception {
        // Returns null so it can serve as the Callable that Program.fx takes.
        portal.openStage(name, name);
        return null;
    }

    static List<String> texts(Label... labels) throws Exception {
        return Program.fx(() -> Stream.of(labels).map(Label::getText).toList());
    }

    /** A drag that began on the source label ends with the mouse released over the target's centre. */
    static void drop(Label from, Label to) throws Exception {
        // The bounds are read on the FX thread, and their centre is in scene coordinates, which
        // release takes.
        Bounds b = Program.fx(() -> to.localToScene(to.getBoundsInLocal()));
        release(from, b.getCenterX(), b.getCenterY());
    }

    static void release(Label from, double sceneX, double sceneY) throws Exception {
        // The event goes to the source label, where a drag's release lands, and only its scene
        // coordinates point at the target; Executors.callable wraps the Runnable for fx.
        Program.fx(Executors.callable(() -> Event.fireEvent(from, new MouseEvent(MouseEvent.MOUSE_RELEASED, sceneX, sceneY,
                sceneX, sceneY, MouseButton.PRIMARY, 1, false, false, false, false, false, false, false, false, false, false, null))));
    }
}
