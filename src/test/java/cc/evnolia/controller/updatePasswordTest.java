/*
 * Fills the update-password window's two fields and fires its save button. A whitespace-only pair
 * and a mismatched pair must each raise the same error alert and leave the window open. A matching
 * pair must be sent as typed and close the window.
 */
package cc.evnolia.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.DialogPane;
import javafx.scene.control.PasswordField;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.jupiter.api.Test;

class updatePasswordTest {
    @Test
    void blankOrMismatchedShowsTheErrorAndAMatchIsSentAndCloses() throws Exception {
        Program.start();
        Stage stage = Program.fx(() -> {
            portal.openStage("updatePassword", "修改密碼");
            return portal.stages.get("updatePassword");
        });
        Parent root = stage.getScene().getRoot();
        PasswordField pw1 = (PasswordField) root.lookup("#userPw1"), pw2 = (PasswordField) root.lookup("#userPw2");
        // Takes the first node with the button style class, which the test expects to be the save
        // button.
        Button save = (Button) root.lookup(".button");
        long errors = Program.fx(() -> {
            pw1.setText(" ");
            pw2.setText(" ");
            save.fire();
            pw1.setText("abc");
            pw2.setText("abd");
            save.fire();
            // Both alerts stay open, so two dialog windows with this content text are expected.
            return Window.getWindows().stream().filter(w -> w.getScene().getRoot() instanceof DialogPane d
                    && d.getContentText().equals("請輸入相同的新密碼。")).count();
        });
        assertEquals(2, errors);
        assertTrue(stage.isShowing());

        Program.fx(() -> {
            pw1.setText(" abc ");
            pw2.setText(" abc ");
            save.fire();
            return null;
        });
        // The spaces survive: the password follows the command and comma untrimmed.
        assertEquals("setPassword, abc ", Program.heard.readLine());
        assertFalse(stage.isShowing());
    }
}
