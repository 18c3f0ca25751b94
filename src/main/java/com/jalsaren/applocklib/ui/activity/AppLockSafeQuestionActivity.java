/*
 * Lets the user pick a recovery question from a fixed string-array resource and type its answer.
 * Saving stores the question's position with the answer in AppLockPrefs and closes the screen.
 */
package com.jalsaren.applocklib.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.base.AppLockPrefs;

/**
 * Keeps a question and its answer for recovering a forgotten password; an empty answer is refused.
 */
public class AppLockSafeQuestionActivity extends Activity implements View.OnClickListener {
    private Spinner questionView;
    private EditText answerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_activity_safe_question);
        questionView = (Spinner) findViewById(R.id.safe_question_list);
        // The spinner's items come straight from the applock_safe_questions array, so the selected
        // position below indexes that array.
        questionView.setAdapter(ArrayAdapter.createFromResource(this, R.array.applock_safe_questions,
                android.R.layout.simple_spinner_item));
        answerView = (EditText) findViewById(R.id.safe_question_answer);
        findViewById(R.id.safe_question_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes a spaces-only answer count as empty, and the answer is kept without outer
        // spaces, e.g. "  Rex " is stored as "Rex".
        String answer = answerView.getText().toString().trim();
        if (answer.isEmpty()) {
            Toast.makeText(this, R.string.applock_safe_question_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The question is stored as its index, not its text, so reordering applock_safe_questions
        // would pair old answers with different questions.
        AppLockPrefs.getInstance().setSafeQuestion(questionView.getSelectedItemPosition(), answer);
        // The screen closes only after a non-empty answer is stored; the empty case returns above
        // and stays open.
        finish();
    }
}
