/*
 * Renders a review of answered quiz questions. Each QuestionChoice row shows the numbered
 * question, every choice lettered A, B, C and so on, and the letter of the right choice.
 * onBindViewHolder rebuilds the choice views on each bind inside the holder's LinearLayout. It
 * colours the user's pick green when it equals the first right choice id and red otherwise. Only
 * the first entries of choiceIds and rightChoiceIds are compared.
 */
package com.solvilix.speak.learning.intensive.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.QuestionChoice;

import org.apache.commons.lang.StringUtils;

import util.ViewHelper;

public class NewsAnswerDetailAdapter extends BaseRecyclerAdapter<NewsAnswerDetailAdapter.Holder, BaseRecyclerAdapter.OnItemClickListener, QuestionChoice> {

    private LayoutInflater inflater = LayoutInflater.from(context);

    public NewsAnswerDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(NewsAnswerDetailAdapter.Holder viewHolder, int position) {
        QuestionChoice answer = getItem(position);
        // A null item leaves the row as it was last bound.
        if (answer == null) {
            return;
        }

        // Runs on every bind here, unlike the other adapters, which style once in the holder
        // constructor.
        ViewHelper.applyStyle(viewHolder.question);
        // Choice views are children added at bind time, so they are cleared first. Without this, a
        // recycled row would list the old question's choices followed by the new ones.
        viewHolder.answerList.removeAllViews();
        // position is zero-based, so the first item reads "1. ".
        viewHolder.question.setText(String.valueOf(position + 1) + ". " + answer.questions.content);
        // 正确答案的序号
        int order = 0;
        for (int i = 0; i < answer.questions.choices.size(); i++) {
            View choice = inflater.inflate(R.layout.item_new_answer_choice, viewHolder.answerList, false);
            TextView content = (TextView) choice.findViewById(R.id.content);
            TextView orderView = (TextView) choice.findViewById(R.id.order);
            // 65 is 'A', so i = 0 gives "A. " and i = 2 gives "C. ".
            orderView.setText(String.format((char) (65 + i) + ". "));
            content.setText(answer.questions.choices.get(i).content);
            // Neutral colour for every choice. Only the picked choice is recoloured below, so a
            // right choice that was not picked stays neutral and shows up only as the letter at
            // the end.
            content.setTextColor(ContextCompat.getColor(context, R.color.color_base_text3));
            viewHolder.answerList.addView(choice);
            // 选择项高亮
            if (StringUtils.equals(answer.questions.choices.get(i).id, answer.choiceIds.get(0))) {
                if (StringUtils.equals(answer.choiceIds.get(0), answer.rightChoiceIds.get(0))) {
                    content.setTextColor(ContextCompat.getColor(context, R.color.color_0c9_green));
                    orderView.setTextColor(ContextCompat.getColor(context, R.color.color_0c9_green));
                } else {
                    content.setTextColor(Color.RED);
                    orderView.setTextColor(Color.RED);
                }
            }
            // If several choices carry the right id, the last one wins. If none does, order stays
            // 0 and the label shows A.
            if (StringUtils.equals(answer.questions.choices.get(i).id, answer.rightChoiceIds.get(0))) {
                order = i;
            }
        }

        // 正确答案
        viewHolder.correctAnswer.setText(String.valueOf((char) (65 + order)));
    }

    @Override
    public NewsAnswerDetailAdapter.Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.item_news_answer_detail_list, viewGroup, false);
        return new Holder(itemView);
    }

    class Holder extends BaseRecyclerAdapter.ItemViewHolder {

        @BindView(R.id.question)
        TextView question;
        @BindView(R.id.answer_list)
        LinearLayout answerList;
        @BindView(R.id.correct_answer)
        TextView correctAnswer;

        Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
