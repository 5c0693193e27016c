/*
 * Pages through a questionnaire in a ViewPager: an opening message page, one page per Qa, then a
 * closing message page. instantiateItem builds each page from qa_item and, by category, adds a
 * score list, a two-option list or a text box, saving each change into answers keyed by question
 * index. Pages are destroyed and rebuilt as the pager moves, so each new page restores its
 * response from answers. getCount, getPageType and instantiateItem use the same position layout,
 * and getAnswers turns the index map into a map from each Qa to its answer.
 */
package com.draranix.volvo.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.draranix.volvo.Custom.QaList;
import com.draranix.volvo.Entity.Qa;
import com.draranix.volvo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class QaAdapter extends PagerAdapter {
    private Context context = null;
    private ArrayList<Qa> qas = new ArrayList<>();

    /**
     * Answers by zero-based question index: Integer list positions for choice and two-option
     * questions, String text for short answers.
     */
    private HashMap<Integer, Object> answers = new HashMap<>();

    private OnSelectChangedListener onSelectChangedListener = null;
    private OnInputChangedListener onInputChangedListener = null;

    public QaAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == o;
    }

    @Override
    public int getCount() {
        // The opening and closing pages wrap the questions, e.g. 3 questions give 5 pages; with no
        // questions there are no pages at all.
        return qas.size() > 0 ? (2 + qas.size()) : 0;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ScrollView itemView = (ScrollView) ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.qa_item, null);

        TextView index = (TextView) itemView.findViewById(R.id.index);
        TextView question = (TextView) itemView.findViewById(R.id.question);
        LinearLayout responseWrapper = (LinearLayout) itemView.findViewById(R.id.responseWrapper);

        if(position == 0) {
            index.setText(null);
            question.setText("親愛的VOLVO車主：\n您的寶貴意見是我們最大的支持和動力，為提供更加完善的服務，在此希望您撥空協助填寫滿意度問卷調查。");
        }
        else if(position == (2 + qas.size() - 1)) {
            index.setText(null);
            question.setText("感謝您撥空完成問卷，您的寶貴意見對我們非常重要，我們將持續改進為您提供更優質的服務。");
        }
        else {
            // Page positions 1 through qas.size() map to question indices 0 onward, while the
            // label shows the one-based number.
            int _position = position - 1;
            Qa qa = qas.get(_position);

            index.setText(String.format("%d、", _position + 1));
            question.setText(qa.question);

            switch(qa.category) {
                case CHOICE:
                    QaList qaList = new QaList(context);
                    ArrayList<String> datas = new ArrayList<>();
                    // Ten options labelled from 10 down to 1, so a stored selection of 0 means the
                    // top score of 10 and 9 means 1.
                    for(int i = 0; i < 10; i++) {
                        datas.add(String.format("%d 分", 10 - i));
                    }
                    qaList.setDatas(datas);
                    // The earlier selection is restored before the listener is attached, so
                    // restoring cannot reach that listener or write back to answers.
                    if(hasAns(_position)) {
                        qaList.setSelect((Integer) answers.get(_position));
                    }
                    qaList.setOnSelectChangedListener(new QaList.OnSelectChangedListener() {
                        @Override
                        public void OnSelectChanged(int selectedPosition) {
                            // Records the choice before forwarding it, so a listener that reads
                            // getAnswers sees the new value.
                            answers.put(_position, selectedPosition);

                            if(onSelectChangedListener != null) {
                                onSelectChangedListener.OnSelectChanged(selectedPosition);
                            }
                        }
                    });

                    responseWrapper.removeAllViews();
                    responseWrapper.addView(qaList);
                    break;
                case SHORTANSWER:
                    EditText input = new EditText(context);
                    input.setBackgroundResource(R.drawable.qa_input_bg);
                    input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.f);
                    input.setTextColor(Color.parseColor("#033156"));
                    input.setLines(11);
                    input.setGravity(Gravity.LEFT | Gravity.TOP);

                    // Text is restored before the TextWatcher is attached, so setting it does not
                    // save it again or notify the listener.
                    if(hasAns(_position)) {
                        input.setText((String) answers.get(_position));
                    }

                    input.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // An emptied box stores an empty string, which hasAns still counts as
                            // answered.
                            answers.put(_position, s.length() > 0 ? s.toString() : "");

                            if(onInputChangedListener != null) {
                                onInputChangedListener.OnInputChanged(s);
                            }
                        }
                    });

                    responseWrapper.removeAllViews();
                    responseWrapper.addView(input);
                    break;
                // Two fixed options stored as list positions 0 and 1; a category with no case
                // leaves responseWrapper as inflated.
                case TRUEFALSE:
                    QaList qaTrueFalseList = new QaList(context);
                    ArrayList<String> truefalseDatas = new ArrayList<>();
                    truefalseDatas.add("是");
                    truefalseDatas.add("否");
                    qaTrueFalseList.setDatas(truefalseDatas);
                    if(hasAns(_position)) {
                        qaTrueFalseList.setSelect((Integer) answers.get(_position));
                    }
                    qaTrueFalseList.setOnSelectChangedListener(new QaList.OnSelectChangedListener() {
                        @Override
                        public void OnSelectChanged(int selectedPosition) {
                            answers.put(_position, selectedPosition);

                            if(onSelectChangedListener != null) {
                                onSelectChangedListener.OnSelectChanged(selectedPosition);
                            }
                        }
                    });

                    responseWrapper.removeAllViews();
                    responseWrapper.addView(qaTrueFalseList);
                    break;
            }
        }

        // The page is added to the container here, and destroyItem later removes the same view.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, and each
        // rebuilt page restores its response from answers.
        return POSITION_NONE;
    }

    public boolean hasAns(int index) {
        return answers.containsKey(index);
    }

    /**
     * Follows the same layout as instantiateItem; with no questions, position 1 counts as LAST.
     */
    public Type getPageType(int position) {
        if(position == 0) {
            return Type.FIRST;
        }
        else if(position == (2 + qas.size() - 1)) {
            return Type.LAST;
        }

        return Type.DATA;
    }

    public void setDatas(ArrayList<Qa> qas) {
        this.qas = qas;
        // A null list becomes empty; answers is not cleared, so stored entries stay tied to their
        // indices.
        this.qas = this.qas == null ? new ArrayList<Qa>() : this.qas;
    }

    public ArrayList<Qa> getDatas() {
        return qas;
    }

    /**
     * Every question gets a key, with null for unanswered ones; the values are the Integer
     * positions or Strings kept in answers.
     */
    public HashMap<Qa, Object> getAnswers() {
        HashMap<Qa, Object> ans = new HashMap<>();
        for(int i = 0; i < qas.size(); i++) {
            Qa qa = qas.get(i);
            ans.put(qa, answers.containsKey(i) ? answers.get(i) : null);
        }

        return ans;
    }

    public void setOnSelectChangedListener(OnSelectChangedListener onSelectChangedListener) {
        this.onSelectChangedListener = onSelectChangedListener;
    }

    public void setOnInputChangedListener(OnInputChangedListener onInputChangedListener) {
        this.onInputChangedListener = onInputChangedListener;
    }

    public enum Type {
        FIRST,
        LAST,
        DATA
    }

    public interface OnSelectChangedListener {
        void OnSelectChanged(int selectedPosition);
    }

    public interface OnInputChangedListener {
        void OnInputChanged(Editable editable);
    }
}
