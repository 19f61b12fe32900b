/*
 * Checks that after start the portal shows one button per placed friend and team, sorted by page
 * and then by index.
 */
package cc.evnolia.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class portalTest {
    @Test
    void startShowsPlacedFriendsAndTeamsInPageThenIndexOrder() throws Exception {
        Program.start();
        assertEquals(List.of("阿明", "一隊", "老王", "二隊", "小華", "阿珍"), Program.portalButtons());
    }
}
