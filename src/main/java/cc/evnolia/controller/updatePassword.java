/*
 * Validates the new password entered twice, sends it with Main.speak and asks portal to close the
 * stage keyed by this class name.
 */
package cc.evnolia.controller;

import javafx.event.ActionEvent;
import javafx.scene.control.PasswordField;

public class updatePassword {
    public PasswordField userPw1;
    public PasswordField userPw2;

    public void btnSavePasswordAction(ActionEvent actionEvent) {
        // Only the blank check uses the trimmed text; the raw text is compared and sent.
        if (userPw1.getText().trim().equals("") || !userPw1.getText().equals(userPw2.getText()))
            Main.showMsg("錯誤", "請輸入相同的新密碼。", 2);
        else {
            Main.speak("setPassword," + userPw1.getText());
            portal.closeStage(getClass().getSimpleName());
        }
    }
}
