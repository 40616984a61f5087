/*
 * Robolectric tests that walk the lock setup: picking a lock type at the launcher, entering a PIN
 * in two rounds, drawing a pattern twice, saving a security question, the forgotten-password path
 * and changing the lock. Each test starts from the state that AppTest's reset leaves, and most
 * seed the pass code and key through home(passCode, key). follow() then checks each intent a
 * screen starts and opens that screen with it, and the assertions read the stored preferences,
 * toasts and field errors. In these flows the stored pass code reads "1" after a PIN, "2" after a
 * pattern and "3" with no lock.
 */
package com.raldera.mobilesafetyalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.raldera.mobilesafetyalarm.util.sharedpreference;

import org.junit.Test;

/** Jobs 1 to 8: choosing, making, checking and changing the lock and the security question. */
public class LockTest extends AppTest {
    /**
     * The question index is a spinner position and indexes the same R.array.security_question that
     * question() reads, so answer(screen, 2, ...) stores question(2).
     */
    static void answer(Activity activity, int question, String answer) {
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(question);
        ((EditText) activity.findViewById(R.id.answer)).setText(answer);
        click(activity, R.id.save);
    }

    /**
     * Gives the question text at an index, so a test can compare the stored question with the
     * string the spinner showed.
     */
    String question(int index) {
        return context.getResources().getStringArray(R.array.security_question)[index];
    }

    @Test
    public void job1_firstLaunchChoosesTheLockTypeThenLaterLaunchesOpenHome() {
        // With no pass code stored yet, the launcher stays open and shows the lock choice.
        MainActivity launcher = start(MainActivity.class);
        click(launcher, R.id.no_lock);
        assertEquals("3", sharedpreference.getPassCode(context));
        follow(launcher, Home.class);

        // The pass code "3" from the first launch is still stored, so this launch finishes at once
        // and forwards to Home.
        MainActivity again = start(MainActivity.class);
        assertTrue(again.isFinishing());
        follow(again, Home.class);
    }

    @Test
    public void job2_pinIsEnteredTwiceAndStored() {
        MainActivity launcher = start(MainActivity.class);
        click(launcher, R.id.pincode);
        Pincode pincode = follow(launcher, Pincode.class);
        // Four digits end a round: the first round keeps the PIN and the second, if it matches,
        // stores it.
        type(pincode, "1234");
        type(pincode, "1234");
        assertEquals("1234", sharedpreference.getPinNumber(context));
        assertEquals("Pin matched successfully.", toast());
    }

    @Test
    public void pinRounds_mismatchKeepsTheFirstPin_deleteRemovesTheLastDigit_emptyDeleteOnlyWarns() {
        Pincode pincode = start(Pincode.class);
        // Delete with no digits entered changes nothing and only warns.
        click(pincode, R.id.delete);
        assertEquals("Enter Pin", toast());
        type(pincode, "1234");
        // A mismatch stores nothing and keeps the first PIN, so the next round is again a
        // confirmation of 1234.
        type(pincode, "5678");
        assertEquals("Pin doesn't match", toast());
        assertEquals("", sharedpreference.getPinNumber(context));
        // "129" and then delete leaves "12", and "34" completes "1234", which matches the kept
        // first PIN and is stored.
        type(pincode, "129");
        click(pincode, R.id.delete);
        assertEquals(View.GONE, pincode.findViewById(R.id.dot3).getVisibility());
        type(pincode, "34");
        assertEquals("1234", sharedpreference.getPinNumber(context));
    }

    @Test
    public void job3_patternIsDrawnTwiceAndStored() {
        MainActivity launcher = start(MainActivity.class);
        click(launcher, R.id.pattern);
        Pattern_class pattern = follow(launcher, Pattern_class.class);
        // draw() aims at the centre of each cell, column (n-1)%3 and row (n-1)/3, and the stored
        // key is the node digits in order, so 1,2,3,6 gives "1236".
        draw(pattern.findViewById(R.id.lock_viewFirstTry), 1, 2, 3, 6);
        assertEquals(View.VISIBLE, pattern.findViewById(R.id.confirmPattern).getVisibility());
        draw(pattern.findViewById(R.id.lock_viewConfirm), 1, 2, 3, 6);
        assertEquals("1236", sharedpreference.getPinNumber(context));
    }

    @Test
    public void patternConfirmation_aDifferentDrawingIsRefusedUntilTheFirstIsRedrawn() {
        Pattern_class pattern = start(Pattern_class.class);
        draw(pattern.findViewById(R.id.lock_viewFirstTry), 1, 5, 9);
        // The confirmation ends on node 7 instead of 9, so it is refused and nothing is stored.
        draw(pattern.findViewById(R.id.lock_viewConfirm), 1, 5, 7);
        assertEquals("You have drawn the wrong Pattern.", toast());
        assertEquals("", sharedpreference.getPinNumber(context));
        // Redrawing the first pattern on the confirm view is then accepted without drawing a new
        // first try.
        draw(pattern.findViewById(R.id.lock_viewConfirm), 1, 5, 9);
        assertEquals("159", sharedpreference.getPinNumber(context));
    }

    @Test
    public void job4_securityQuestionAfterANewPattern_anEmptyAnswerIsRefused() {
        Home home = home("3", "");
        // With no lock set, drawer item 3 opens Change_pass directly, with no check of a current
        // lock.
        home.result.setSelection(3, true);
        Change_pass choose = follow(home, Change_pass.class);
        click(choose, R.id.pattern);
        Pattern_class pattern = follow(choose, Pattern_class.class);
        draw(pattern.findViewById(R.id.lock_viewFirstTry), 2, 5, 8);
        draw(pattern.findViewById(R.id.lock_viewConfirm), 2, 5, 8);
        Question_Ans screen = follow(pattern, Question_Ans.class);
        answer(screen, 2, "");
        assertEquals("Answer required", ((EditText) screen.findViewById(R.id.answer)).getError().toString());
        // "abc" is what the getter returns here before any save, so the refused answer wrote
        // nothing.
        assertEquals("abc", sharedpreference.getSecurityQuestion(context));
        answer(screen, 2, "Rex");
        assertEquals(question(2), sharedpreference.getSecurityQuestion(context));
        assertEquals("Rex", sharedpreference.getSecurityAnswer(context));
        follow(screen, Home.class);
    }

    @Test
    public void job5_forgottenPasswordFromTheDrawer_rightQuestionAndAnswerOpenChangePass() {
        sharedpreference.setSecurityQuestion(context, question(1));
        sharedpreference.setSecurityAnswer(context, "Rex");
        Home home = home("1", "1234");
        // The forgotten-password entry sits in the drawer's sticky footer; every footer child that
        // has a click listener is clicked, and one of them starts Forgotten_pass.
        ViewGroup footer = (ViewGroup) home.result.getStickyFooter();
        for (int i = 0; i < footer.getChildCount(); i++) {
            if (footer.getChildAt(i).hasOnClickListeners()) {
                footer.getChildAt(i).performClick();
            }
        }
        Forgotten_pass forgotten = follow(home, Forgotten_pass.class);

        // Both the question and the answer must match: here the question is wrong although the
        // answer is right.
        answer(forgotten, 0, "Rex");
        assertEquals("Selected question is wrong", toast());
        // The answer is compared case by case, so "rex" is refused with a field error and no
        // screen opens.
        answer(forgotten, 1, "rex");
        assertEquals("Wrong Answer", ((EditText) forgotten.findViewById(R.id.answer)).getError().toString());
        assertNull(shadowOf(forgotten).getNextStartedActivity());
        answer(forgotten, 1, "Rex");
        follow(forgotten, Change_pass.class);
    }

    @Test
    public void job6_changePassword_currentPinFirst_thenANewPattern() {
        Home home = home("1", "1234");
        // With a PIN lock, the same drawer item opens Change_password, which asks for the current
        // PIN before the choice screen.
        home.result.setSelection(3, true);
        Change_password check = follow(home, Change_password.class);
        type(check, "4321");
        assertEquals("Wrong Password", toast());
        assertNull(shadowOf(check).getNextStartedActivity());
        type(check, "1234");
        Change_pass choose = follow(check, Change_pass.class);
        click(choose, R.id.pattern);
        // The pass code already reads "2" when Pattern is chosen, before any pattern is drawn.
        assertEquals("2", sharedpreference.getPassCode(context));
        Pattern_class pattern = follow(choose, Pattern_class.class);
        draw(pattern.findViewById(R.id.lock_viewFirstTry), 7, 8, 9);
        draw(pattern.findViewById(R.id.lock_viewConfirm), 7, 8, 9);
        assertEquals("789", sharedpreference.getPinNumber(context));
        // After a changed pattern the app goes through the launcher, which forwards to Home
        // because a lock is set.
        follow(follow(pattern, MainActivity.class), Home.class);
    }

    @Test
    public void job7_changeSecurityQuestion_currentPatternFirst() {
        Home home = home("2", "147");
        // Drawer item 4 asks for the current pattern, here 1-4-7, before Question_Ans opens.
        home.result.setSelection(4, true);
        Change_password check = follow(home, Change_password.class);
        draw(check.findViewById(R.id.lock_view), 1, 4, 8);
        assertEquals("Wrong Password", toast());
        draw(check.findViewById(R.id.lock_view), 1, 4, 7);
        Question_Ans questions = follow(check, Question_Ans.class);
        answer(questions, 3, "Paris");
        assertEquals(question(3), sharedpreference.getSecurityQuestion(context));
    }

    @Test
    public void job8_setPasswordWithNoLock_thenPin_thenSecurityQuestion() {
        Home home = home("3", "");
        home.result.setSelection(3, true);
        Change_pass choose = follow(home, Change_pass.class);
        click(choose, R.id.pincode);
        Pincode pincode = follow(choose, Pincode.class);
        type(pincode, "2580");
        type(pincode, "2580");
        // Choosing a PIN from the no-lock state sets the pass code to "1", and after the PIN is
        // stored the security question screen follows.
        assertEquals("1", sharedpreference.getPassCode(context));
        assertEquals("2580", sharedpreference.getPinNumber(context));
        follow(pincode, Question_Ans.class);
        // Home.set_pass keeps the "No" that the reset gave it.
        assertEquals("No", Home.set_pass);
    }
}
