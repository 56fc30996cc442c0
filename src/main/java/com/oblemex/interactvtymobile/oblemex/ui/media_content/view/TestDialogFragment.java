/*
 * Shows a quiz dialog built from a Test passed in the arguments, with one button per answer.
 * onAttach takes the host as the selection listener and onCreateView reads the test and builds the
 * buttons. A tap then goes through handleSurveyAnswer, which compares the tapped answer's order
 * with the test's correct value and shows the success or fail feedback as a toast. It then posts
 * the chosen answer with the auth token, tells the host the answer id and closes the dialog. Each
 * button's view id is the answer id, and the handler relies on this to map a tap back to its
 * answer.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Answer;
import com.oblemex.interactvtymobile.oblemex.data.model.Test;
import com.oblemex.interactvtymobile.oblemex.retrofit.ApiClient;
import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestDialogFragment extends DialogFragment {

    private ApiService apiService;
    private Test survey;
    private LinearLayout answersLinearLayout;
    private TestDialogFragment.SelectQuestionListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_fragment_layout, container);
        // Needs an arguments bundle, since getArguments() is dereferenced directly; a bundle with
        // no "test" entry leaves survey null, and the dialog shows the bare layout with no
        // answers.
        this.survey = (Test) getArguments().getSerializable("test");
        answersLinearLayout = view.findViewById(R.id.resp_test);
        TextView title_test = view.findViewById(R.id.title_test);
        TextView content_text = view.findViewById(R.id.text_test);
        ImageView imageView = view.findViewById(R.id.imageTest);
        // The service is created before the null check on the test, so it exists whenever an
        // answer can be tapped.
        apiService = new ApiClient().getApiService();

        if (survey != null) {
            title_test.setText(survey.getName());
            content_text.setText(survey.getIntro());

            Picasso.get().load(survey.getImage()).error(R.drawable.nologo).into(imageView);
            addAnswer();
        }
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            listener = (TestDialogFragment.SelectQuestionListener) context;
        } catch (ClassCastException e) {
            // The context doesn't implement our interface, throw exception
            throw new ClassCastException(context.toString() +
                    " must implement EditNameDialogListener");
        }

    }

    /**
     * Adds one full-width button per answer in list order; each button's id is set to the answer
     * id, which handleSurveyAnswer uses to find the answer again.
     */
    private void addAnswer() {

        for (Answer answer : this.survey.getTest_answer()) {
            AppCompatButton answerButton = new AppCompatButton(this.getContext());
            answerButton.setId(answer.getId());
            answerButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.secundaryText));
            answerButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            answerButton.setText(answer.getResponse());
            answerButton.setTextSize(18);
            answerButton.setOnClickListener(v -> handleSurveyAnswer(v));


            answersLinearLayout.addView(answerButton);
        }
    }

    /**
     * Finds the tapped answer by matching the button id against each answer id; if two answers
     * share an id, the last one in the list decides the order.
     */
    private void handleSurveyAnswer(View v) {
        // If no answer matches, order stays 0, so it is compared to correct as 0.
        int order = 0;
        for (Answer answer : this.survey.getTest_answer()) {
            if (answer.getId() == v.getId()) {
                order = answer.getOrder();
            }
        }
        // Example: answers with ids 11, 12 and 13 and orders 1, 2 and 3, with correct set to 2;
        // tapping the button with id 12 gives order 2 and shows the success feedback, while id 13
        // gives 3 and shows the fail feedback.
        if (order == this.survey.getCorrect()) {
            Toast.makeText(getActivity(), this.survey.getSuccess_feedback(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), this.survey.getFail_feedback(), Toast.LENGTH_SHORT).show();
        }
        // The answer is sent before the dialog closes; the listener gets the same answer id.
        sendAnswerToServer(v.getId());
        listener.onFinishSelect(v.getId());
        this.dismiss();
    }

    /**
     * Posts a JSON body of the form {"test": testId, "answer": answerId} with the auth header from
     * Utils.getAuthHeaderToken().
     */
    private void sendAnswerToServer(int answerId) {

        JsonObject params = new JsonObject();
        params.addProperty("test", this.survey.getId());
        // The tapped button's id is the answer id, so it is sent as it is.
        params.addProperty("answer", answerId);

        Call<JsonObject> call = apiService.sendSurveyAnswer(Utils.getAuthHeaderToken(), params);
        // The request runs asynchronously through enqueue, so the dialog is dismissed without
        // waiting for a reply.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }

    /**
     * Called once per tap, with the id of the tapped answer, just before the dialog dismisses
     * itself.
     */
    public interface SelectQuestionListener {
        void onFinishSelect(int selectedAnswerId);
    }

}
