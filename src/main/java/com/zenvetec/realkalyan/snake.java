/*
 * Runs a two-token snakes-and-ladders board game. The player taps to roll for the blue token, and
 * the red token then rolls automatically. A tap on the blue dice card runs rollDice, whose spin
 * ends by picking a face and calling moveTokenBlue; that method checks the 100-cell limit and
 * starts moveTokenAnimationBlue. The animation moves the token view one cell every 500 ms by
 * re-parenting it into the next board cell, applies a ladder jump on arrival, and calls
 * rollRedDice, whose chain mirrors this before handing the dice card back to blue. Positions are
 * 1-based cell numbers held in currentPositionBlue and currentPositionRed, with cell n at
 * boardCells[n - 1], and reaching cell 100 shows the result layout and passes no further turn.
 */
package com.zenvetec.realkalyan;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.zenvetec.realkalyan.storage.ShareprefManager;

import java.util.Random;

public class snake extends AppCompatActivity {
    private ImageView image1;
    private ImageView image2;
    /**
     * Holds the 100 board cells in cell-number order, so cell number n is at index n - 1; a token
     * is shown on a cell by being a child of that cell's layout.
     */
    private RelativeLayout[] boardCells;
    private RelativeLayout bluegoti;
    private RelativeLayout redgoti;
    private ImageView spinningRing;
    RelativeLayout resultLayout;
    ViewGroup currentParent;
    CardView diceCard;
    CardView redDiceCard;
    TextView congratsText;
    /**
     * Parallel to ladderEnds: a token that stops exactly on ladderStarts[i] is moved to
     * ladderEnds[i], so stopping on 10 lifts it to 61.
     */
    private int[] ladderStarts = {6, 10, 18, 21, 30, 48, 57, 69, 76, 90}; // Starting positions of the ladders
    private int[] ladderEnds = {16, 61, 43, 39, 51, 67, 65, 87, 95, 92};
    private int[] upperSpots = {22, 36, 42, 68, 77, 81, 86, 94,96, 98};
    private int[] lowerSpots = {2, 7, 40, 49, 28, 62, 74, 71, 84, 63};

    private Random random = new Random();
    /**
     * Cell number of the blue token, from 1 to 100. It is set to the roll target before the step
     * animation finishes, and set again if a ladder is climbed at the end.
     */
    private int currentPositionBlue = 1;
    private int currentPositionRed = 1;
    /**
     * Blue dice faces in order, so index k shows face value k + 1; rollDice uses one random index
     * for both the image and the step count, which keeps the picture and the move in agreement.
     */
    private int[] diceImages = {
            R.drawable.diceone,
            R.drawable.dicetwo,
            R.drawable.dicethree,
            R.drawable.dicefour,
            R.drawable.dicefive,
            R.drawable.dicesix
    };
    /**
     * Red dice faces, with the same index-to-value rule as diceImages.
     */
    private int[] redDiceImages = {
            R.drawable.diceredone,
            R.drawable.diceredtwo,
            R.drawable.diceredthree,
            R.drawable.diceredfour,
            R.drawable.diceredfive,
            R.drawable.diceredsix
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        AppCompatButton goback=findViewById(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts this screen again from a copy of the intent that launched it, with flags
                // that clear the activities above it and the task, so a fresh instance can begin
                // with its fields at their initial values.
                Intent intent = new Intent(getIntent());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        congratsText=findViewById(R.id.congs);
        RelativeLayout logoutbtn = findViewById(R.id.logouts);
        logoutbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(snake.this, ZENVETECLogin.class);
                // Blanks the stored token, user name and account status before opening the login
                // screen; the new-task and clear-task flags remove this screen from the back
                // stack.
                ShareprefManager.setExamData("TOKEN", "", snake.this);
                ShareprefManager.setExamData("USERNAME", "", snake.this);
                ShareprefManager.setExamData("ACCOUNTSTATUS", "", snake.this);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        diceCard= findViewById(R.id.dice_card);
        redDiceCard=findViewById(R.id.dicered);
        LinearLayout boardGrid = findViewById(R.id.naam);
        // One-element arrays let the anonymous listener below store the measured size, because
        // locals that it captures must be effectively final.
        final int[] finalHeight = new int[1];
        final int[] finalWidth = new int[1];

        final ImageView iv = findViewById(R.id.snakeyogesh);
        final TextView tv = findViewById(R.id.size_label);
        // Waits until the board image has been measured, then gives the cell grid the same height
        // and width so the cell layouts line up with the picture; the size is also written to a
        // label.
        iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the resize run once; otherwise every later
                // draw pass would set the layout params again and request another layout.
                iv.getViewTreeObserver().removeOnPreDrawListener(this);

                finalHeight[0] = iv.getMeasuredHeight();
                finalWidth[0] = iv.getMeasuredWidth();
                tv.setText("Height: " + finalHeight[0] + " Width: " + finalWidth[0]);
                ViewGroup.LayoutParams layoutParams = boardGrid.getLayoutParams();
                layoutParams.height = finalHeight[0];
                layoutParams.width = finalWidth[0];
                boardGrid.setLayoutParams(layoutParams);

                // Returning true lets the current draw pass go ahead.
                return true;
            }
        });

        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);
        // The order here defines the cell numbering used by every move, so relative1 must be cell
        // 1 and relative100 must be cell 100.
        boardCells = new RelativeLayout[]{
                findViewById(R.id.relative1),
                findViewById(R.id.relative2),
                findViewById(R.id.relative3),
                findViewById(R.id.relative4),
                findViewById(R.id.relative5),
                findViewById(R.id.relative6),
                findViewById(R.id.relative7),
                findViewById(R.id.relative8),
                findViewById(R.id.relative9),
                findViewById(R.id.relative10),
                findViewById(R.id.relative11),
                findViewById(R.id.relative12),
                findViewById(R.id.relative13),
                findViewById(R.id.relative14),
                findViewById(R.id.relative15),
                findViewById(R.id.relative16),
                findViewById(R.id.relative17),
                findViewById(R.id.relative18),
                findViewById(R.id.relative19),
                findViewById(R.id.relative20),
                findViewById(R.id.relative21),
                findViewById(R.id.relative22),
                findViewById(R.id.relative23),
                findViewById(R.id.relative24),
                findViewById(R.id.relative25),
                findViewById(R.id.relative26),
                findViewById(R.id.relative27),
                findViewById(R.id.relative28),
                findViewById(R.id.relative29),
                findViewById(R.id.relative30),
                findViewById(R.id.relative31),
                findViewById(R.id.relative32),
                findViewById(R.id.relative33),
                findViewById(R.id.relative34),
                findViewById(R.id.relative35),
                findViewById(R.id.relative36),
                findViewById(R.id.relative37),
                findViewById(R.id.relative38),
                findViewById(R.id.relative39),
                findViewById(R.id.relative40),
                findViewById(R.id.relative41),
                findViewById(R.id.relative42),
                findViewById(R.id.relative43),
                findViewById(R.id.relative44),
                findViewById(R.id.relative45),
                findViewById(R.id.relative46),
                findViewById(R.id.relative47),
                findViewById(R.id.relative48),
                findViewById(R.id.relative49),
                findViewById(R.id.relative50),
                findViewById(R.id.relative51),
                findViewById(R.id.relative52),
                findViewById(R.id.relative53),
                findViewById(R.id.relative54),
                findViewById(R.id.relative55),
                findViewById(R.id.relative56),
                findViewById(R.id.relative57),
                findViewById(R.id.relative58),
                findViewById(R.id.relative59),
                findViewById(R.id.relative60),
                findViewById(R.id.relative61),
                findViewById(R.id.relative62),
                findViewById(R.id.relative63),
                findViewById(R.id.relative64),
                findViewById(R.id.relative65),
                findViewById(R.id.relative66),
                findViewById(R.id.relative67),
                findViewById(R.id.relative68),
                findViewById(R.id.relative69),
                findViewById(R.id.relative70),
                findViewById(R.id.relative71),
                findViewById(R.id.relative72),
                findViewById(R.id.relative73),
                findViewById(R.id.relative74),
                findViewById(R.id.relative75),
                findViewById(R.id.relative76),
                findViewById(R.id.relative77),
                findViewById(R.id.relative78),
                findViewById(R.id.relative79),
                findViewById(R.id.relative80),
                findViewById(R.id.relative81),
                findViewById(R.id.relative82),
                findViewById(R.id.relative83),
                findViewById(R.id.relative84),
                findViewById(R.id.relative85),
                findViewById(R.id.relative86),
                findViewById(R.id.relative87),
                findViewById(R.id.relative88),
                findViewById(R.id.relative89),
                findViewById(R.id.relative90),
                findViewById(R.id.relative91),
                findViewById(R.id.relative92),
                findViewById(R.id.relative93),
                findViewById(R.id.relative94),
                findViewById(R.id.relative95),
                findViewById(R.id.relative96),
                findViewById(R.id.relative97),
                findViewById(R.id.relative98),
                findViewById(R.id.relative99),
                findViewById(R.id.relative100)
        };
        bluegoti = findViewById(R.id.blueright);
        redgoti = findViewById(R.id.redright);
        // Blue moves first: only the blue dice card is shown until blue's move ends.
        redDiceCard.setVisibility(View.GONE);
        resultLayout=findViewById(R.id.abcdd);

        diceCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the card stops repeated taps from starting a second roll while a move
                // is still animating; it is enabled again when the turn returns to blue.
                diceCard.setEnabled(false); // Disable the button during the animation
                rollDice();
                MediaPlayer mediaPlayer = MediaPlayer.create(snake.this, R.raw.dicerollsound);
                // Each tap creates its own MediaPlayer and frees it when the sound finishes, so
                // overlapping sounds do not share one player.
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
            }
        });

    }

    private void rollDice() {
        // The face is chosen only when the 500 ms spin ends, so the dice image does not change
        // until the animation is over.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        animation.setDuration(500);
        image1.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // nextInt(6) gives 0 to 5, which serves as the image index and, plus one, as the
                // step count; index 3 shows the four image and moves four cells.
                int randomIndex1 = random.nextInt(6);
                image1.setImageResource(diceImages[randomIndex1]);
                moveTokenBlue(randomIndex1 + 1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }
    /**
     * Red's counterpart to rollDice, started automatically after blue's move instead of by a tap;
     * it spins image2 and passes a step count from 1 to 6 to moveTokenRed.
     */
    private void rollRedDice() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        animation.setDuration(500);
        image2.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                int randomIndex1 = random.nextInt(6);
                image2.setImageResource(redDiceImages[randomIndex1]);
                moveTokenRed(randomIndex1+1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }
    /**
     * A token on 97 that rolls 5 targets 102, so blue stays on 97 and red rolls at once; a roll of
     * 3 gives exactly 100, which is a win.
     */
    private void moveTokenBlue(int steps) {
        int newPosition = currentPositionBlue + steps;

        if (newPosition > 100) {
            // Don't move the token if it goes beyond the last cell; hand the turn to red

            diceCard.setEnabled(false);
            redDiceCard.setVisibility(View.VISIBLE);
            diceCard.setVisibility(View.GONE);
            redDiceCard.setEnabled(true);

            rollRedDice();
        } else if (newPosition <= boardCells.length) {
            Log.d("1", "avery");
            // The animation runs through posted callbacks, so this call returns at once and the
            // position below is stored before any step appears; a ladder reached at the end later
            // replaces that value.
            moveTokenAnimationBlue(currentPositionBlue, newPosition);
            currentPositionBlue = newPosition;
        } else {
            diceCard.setEnabled(true);

            Log.d("1", "blake");
            rollRedDice();
        }
    }

    /**
     * Moves the blue token one cell per call and posts itself again every 500 ms until currentCell
     * equals targetCell. A move of 5 from cell 1 visits cells 2 to 6 and takes about 2.5 seconds.
     */
    private void moveTokenAnimationBlue(int currentCell, int targetCell) {
        if (currentCell == targetCell) {
            // A blue win passes no turn, and the dice card stays disabled from the tap, so play
            // stops with the result shown.
            if (currentCell == 100) {
                // The blue token has won the game
                resultLayout.setVisibility(View.VISIBLE);
                TextView resultText=findViewById(R.id.text12);
                resultText.setText("You win");
                congratsText.setVisibility(View.VISIBLE);
            } else {
                // Climb the ladder if the token stopped at its foot
                for (int i = 0; i < ladderStarts.length; i++) {
                    // The ladder jump is a single re-parent with no steps in between; stopping on
                    // 48 puts the token straight into cell 67.
                    if (ladderStarts[i] == currentCell) {
                        int nextCell = ladderEnds[i];
                        RelativeLayout from = boardCells[currentCell - 1];
                        RelativeLayout to = boardCells[nextCell - 1];

                        // The cast requires the token's current parent to be a RelativeLayout. A
                        // view can have only one parent, so it must be detached before addView or
                        // the add fails.
                        if (bluegoti.getParent() != null) {
                            // If the view has a parent, remove it from the current parent.
                            ((RelativeLayout) bluegoti.getParent()).removeView(bluegoti);
                        }

                        // Now, add the view to the new parent.
                        to.addView(bluegoti);

                        currentPositionBlue = nextCell;
                    }
                }
                // Hand the turn to red
                redDiceCard.setVisibility(View.VISIBLE);
                diceCard.setVisibility(View.GONE);
                redDiceCard.setEnabled(true);

                // Red's roll starts at once, so the red move runs without a tap while the blue
                // card is hidden.
                rollRedDice();
            }

        } else {
            // Move to the next step
            final int nextCell = currentCell + 1;
            // The Handler is created on the UI thread where this code runs, so each posted step
            // updates the views on that thread; the 500 ms delay sets the walking pace.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MediaPlayer mediaPlayer = MediaPlayer.create(snake.this, R.raw.soundstep);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                    RelativeLayout from = boardCells[currentCell-1];
                    RelativeLayout to = boardCells[nextCell-1];

                    if (bluegoti.getParent() != null) {
                        // If the view has a parent, remove it from the current parent.
                        ((RelativeLayout) bluegoti.getParent()).removeView(bluegoti);
                    }

                    // Now, add the view to the new parent.
                    to.addView(bluegoti);

                    // Recursing with the advanced cell while targetCell stays fixed makes the
                    // chain stop when the two meet.
                    moveTokenAnimationBlue(nextCell, targetCell);
                }
            }, 500);


        }
    }
    /**
     * Mirrors moveTokenBlue for red, except that an overshoot past 100 returns the turn to blue
     * without rolling for it; blue then rolls on the next tap.
     */
    private void moveTokenRed(int steps) {
        int newPosition = currentPositionRed + steps;

        if (newPosition > 100) {
            // Don't move the token if it goes beyond the last cell; hand the turn to blue, who
            // rolls on the next tap
            redDiceCard.setVisibility(View.GONE);
            diceCard.setVisibility(View.VISIBLE);
            diceCard.setEnabled(true);
        } else if (newPosition <= boardCells.length) {
            Log.d("3", "casey");
            moveTokenAnimationRed(currentPositionRed, newPosition);
            currentPositionRed = newPosition;
        } else {
            Log.d("4", "drew");
            diceCard.setEnabled(true);
            rollDice();
        }
    }

    /**
     * Red's step animation works like blue's until arrival: red reaching 100 shows the loss
     * message, and any other arrival shows and enables the blue card instead of rolling.
     */
    private void moveTokenAnimationRed(int currentCell, int targetCell) {
        if (currentCell == targetCell) {
            // After a red win the blue card stays hidden from the earlier handoff, so no further
            // roll can start.
            if (currentCell == 100) {
                // The red token has won the game
                resultLayout.setVisibility(View.VISIBLE);
                TextView resultText=findViewById(R.id.text12);
                resultText.setText("You Lost");
            } else {
                // Climb the ladder if the token stopped at its foot
                for (int i = 0; i < ladderStarts.length; i++) {
                    if (ladderStarts[i] == currentCell) {
                        int nextCell = ladderEnds[i];
                        RelativeLayout from = boardCells[currentCell - 1];
                        RelativeLayout to = boardCells[nextCell - 1];

                        if (redgoti.getParent() != null) {
                            // If the view has a parent, remove it from the current parent.
                            ((RelativeLayout) redgoti.getParent()).removeView(redgoti);
                        }

                        // Now, add the view to the new parent.
                        to.addView(redgoti);

                        currentPositionRed = nextCell;
                    }
                }
                // Giving the turn back ends the automatic chain, and the next move waits for a tap
                // on the blue card.
                redDiceCard.setVisibility(View.GONE);
                diceCard.setVisibility(View.VISIBLE);
                diceCard.setEnabled(true);
                return;
            }

        } else {
            // Move to the next step
            final int nextCell = currentCell + 1;
            // Same 500 ms step as blue's: each tick plays a step sound and moves the red token
            // forward one cell.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MediaPlayer mediaPlayer = MediaPlayer.create(snake.this, R.raw.soundstep);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                    RelativeLayout from = boardCells[currentCell - 1];
                    RelativeLayout to = boardCells[nextCell - 1];

                    if (redgoti.getParent() != null) {
                        // If the view has a parent, remove it from the current parent.
                        ((RelativeLayout) redgoti.getParent()).removeView(redgoti);
                    }

                    // Now, add the view to the new parent.
                    to.addView(redgoti);

                    moveTokenAnimationRed(nextCell, targetCell);
                }
            }, 500);
        }
    }
}
