/*
 * Plays the dice race through its taps and checks the board against a model of the rules kept
 * here. A roll past 100 does not move a token, landing on a ladder foot lifts it to the top, blue
 * moves first, and red does not move once blue reaches 100. Cells are read from the resource name
 * of the square holding a token, roll values from the drawable each dice image was built from, and
 * settle runs the main looper until nothing is scheduled. One test plays whole random games, one
 * fixes the dice to check turn order and sound release, and one checks logout.
 */
package com.zenvetec.realkalyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetec.realkalyan.storage.ShareprefManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The dice race. The dice use an unseeded Random, so whole games are played, bounded. */
public class SnakeTest extends AppTestBase {
    /**
     * Parallel arrays: LADDER_FOOT[i] lifts to LADDER_TOP[i], so 6 goes to 16 and 90 goes to 92.
     */
    private static final int[] LADDER_FOOT = {6, 10, 18, 21, 30, 48, 57, 69, 76, 90};
    private static final int[] LADDER_TOP = {16, 61, 43, 39, 51, 67, 65, 87, 95, 92};
    /**
     * Faces are listed in pip order, so face returns the matching index plus one as the roll.
     */
    private static final int[] BLUE_FACES = {R.drawable.diceone, R.drawable.dicetwo, R.drawable.dicethree,
            R.drawable.dicefour, R.drawable.dicefive, R.drawable.dicesix};
    private static final int[] RED_FACES = {R.drawable.diceredone, R.drawable.diceredtwo, R.drawable.diceredthree,
            R.drawable.diceredfour, R.drawable.diceredfive, R.drawable.diceredsix};

    /**
     * MediaInfo(100, 0) gives every source a 100 ms duration and no preparation delay.
     */
    @Before
    public void sounds() {
        // The host's part: a device plays the raw sounds; Robolectric's MediaPlayer needs to be told they exist.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void rollsMoveTheTokensLaddersLiftFirstToHundredWinsAndRestartStartsOver() {
        snake game = Robolectric.buildActivity(snake.class).setup().get();
        boolean ladderSeen = false;
        // Games repeat until one shows a ladder climb, up to five; each new game must start both
        // tokens on cell 1.
        for (int games = 0; games < 5 && !ladderSeen; games++) {
            assertEquals(1, cell(game, R.id.blueright));
            assertEquals(1, cell(game, R.id.redright));
            int turns = 0;
            while (game.findViewById(R.id.abcdd).getVisibility() != View.VISIBLE) {
                // Caps a game at 300 turns, so a stuck board fails instead of looping.
                assertTrue("no winner after 300 turns", ++turns <= 300);
                int blue = cell(game, R.id.blueright), red = cell(game, R.id.redright);
                game.findViewById(R.id.dice_card).performClick();
                settle();
                int blueRoll = face(game, R.id.image1, BLUE_FACES), redRoll = face(game, R.id.image2, RED_FACES);
                int blueTo = move(blue, blueRoll);
                // Once blue reaches 100, red's roll is ignored and red's expected cell stays where
                // it was.
                int redTo = blueTo == 100 ? red : move(red, redRoll);
                assertEquals("blue from " + blue, blueTo, cell(game, R.id.blueright));
                assertEquals("red from " + red, redTo, cell(game, R.id.redright));
                // A move that is neither zero nor exactly the roll can only be a ladder; blue on 3
                // rolling 3 is expected on 16, not 6.
                ladderSeen |= blueTo != blue && blueTo != blue + blueRoll || redTo != red && redTo != red + redRoll;
            }
            boolean blueWon = cell(game, R.id.blueright) == 100;
            assertTrue(blueWon || cell(game, R.id.redright) == 100);
            assertEquals(blueWon ? "You win" : "You Lost", ((TextView) game.findViewById(R.id.text12)).getText().toString());
            assertEquals(blueWon ? View.VISIBLE : View.GONE, game.findViewById(R.id.congs).getVisibility());

            // Restart starts a new snake activity, which is built from the recorded intent and
            // must open with the result panel hidden.
            game.findViewById(R.id.goback).performClick();
            Intent restart = shadowOf(game).getNextStartedActivity();
            assertEquals(snake.class.getName(), restart.getComponent().getClassName());
            game = Robolectric.buildActivity(snake.class, restart).setup().get();
            assertEquals(View.GONE, game.findViewById(R.id.abcdd).getVisibility());
        }
        assertTrue("no ladder climbed in 5 games", ladderSeen);
    }

    @Test
    public void blueDiceWaitsForRedsWholeMoveIsOffOnceRedWinsAndSoundsAreReleased() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        snake game = Robolectric.buildActivity(snake.class).setup().get();
        // The screen's private random field is replaced so that every roll is fixed.
        Field dice = snake.class.getDeclaredField("random");
        dice.setAccessible(true);
        dice.set(game, new Random() { // blue rolls 1s; red rolls 6s to 97, forfeits a 6 there, then wins with a 3
            int rolls;
            @Override
            public int nextInt(int bound) {
                // Odd calls are blue and return 0, a roll of 1. Even calls are red and return 5, a
                // roll of 6, until the count reaches 36, where 2 gives a roll of 3. Red's 17th
                // roll would take it from 97 to 103, so it stays; its 18th is call 36 and lands
                // exactly on 100.
                return ++rolls % 2 == 1 ? 0 : rolls < 36 ? 5 : 2;
            }
        });
        View blue = game.findViewById(R.id.dice_card);
        for (int taps = 1; taps <= 18; taps++) {
            assertTrue("blue's turn " + taps, blue.isEnabled() && blue.isShown());
            blue.performClick();
            // Blue's dice comes back only after red's move ends, so the looper is advanced in 100
            // ms steps, up to ten seconds, until it is enabled.
            for (int i = 0; !blue.isEnabled() && i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            String board = cell(game, R.id.blueright) + "/" + cell(game, R.id.redright);
            settle(); // once blue's dice is back, nothing moves until the next tap
            // Comparing the board from when blue's dice returned with the board after settling
            // shows no move was still running behind the re-enabled dice.
            assertEquals("tap " + taps, board, cell(game, R.id.blueright) + "/" + cell(game, R.id.redright));
        }
        assertEquals(100, cell(game, R.id.redright));
        assertEquals("You Lost", ((TextView) game.findViewById(R.id.text12)).getText().toString());
        assertFalse("blue's dice on after the game", blue.isEnabled());
        assertEquals(18 + 18 + 99, players.size()); // a sound for each tap and each step of blue and red
        for (ShadowMediaPlayer player : players) {
            // Every player must have been released, which leaves its shadow in the END state.
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void logoutBlanksTheSessionAndOpensSignIn() {
        signIn(USER);
        snake game = Robolectric.buildActivity(snake.class).setup().get();
        game.findViewById(R.id.logouts).performClick();
        assertEquals("", ShareprefManager.getExamData("TOKEN", context));
        assertEquals("", ShareprefManager.getExamData("USERNAME", context));
        Intent login = shadowOf(game).getNextStartedActivity();
        assertEquals(ZENVETECLogin.class.getName(), login.getComponent().getClassName());
        // Exact equality here, unlike the masked checks elsewhere, so no other flag may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // Building the sign-in screen from this intent checks that it opens without the extra; an
        // exception during setup fails the test.
        Robolectric.buildActivity(ZENVETECLogin.class, login).setup(); // opens without the "mobile" extra
    }

    /** Where a roll takes a token: no move past 100, a ladder foot lifts to its top. */
    private static int move(int from, int roll) {
        // From 98, a roll of 3 gives 101, so the token stays on 98; from 15, a roll of 3 lands on
        // 18 and returns 43.
        int to = from + roll;
        if (to > 100) {
            return from;
        }
        for (int i = 0; i < LADDER_FOOT.length; i++) {
            if (LADDER_FOOT[i] == to) {
                return LADDER_TOP[i];
            }
        }
        return to;
    }

    /** Runs the dice animations and the token walks until nothing more is scheduled. */
    private void settle() {
        // Up to 200 half-second steps, 100 seconds of clock; a next scheduled time of zero means
        // the main looper has nothing queued.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().equals(Duration.ZERO)) {
                return;
            }
        }
        throw new AssertionError("the game did not settle");
    }

    private static int cell(snake game, int token) {
        // A token's parent is a board square whose resource entry name is "relative" followed by
        // the cell number, so relative57 gives 57.
        String name = game.getResources().getResourceEntryName(((View) game.findViewById(token).getParent()).getId());
        return Integer.parseInt(name.substring("relative".length()));
    }

    private static int face(snake game, int image, int[] faces) {
        // The shadow records which resource the drawable was created from; that id is matched
        // against the face array to give the roll.
        int res = shadowOf(((ImageView) game.findViewById(image)).getDrawable()).getCreatedFromResId();
        for (int i = 0; i < faces.length; i++) {
            if (faces[i] == res) {
                return i + 1;
            }
        }
        throw new AssertionError("unknown dice face");
    }
}
