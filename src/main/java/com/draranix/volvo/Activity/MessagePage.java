/*
 * Shows a single message passed in by the caller. The Message parcelable under the "MESSAGE" extra
 * is handed to a MessageContentAdapter, which renders it in a vertical RecyclerView below an
 * inflated header view. onCreate runs findViews, initial and setListeners in that order, so the
 * list view is looked up before initial configures it.
 */
package com.draranix.volvo.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Adapter.MessageContentAdapter;
import com.draranix.volvo.Entity.Message;
import com.draranix.volvo.R;

public class MessagePage extends BaseActivity {
    private RecyclerView list = null;
    private LinearLayoutManager linearLayoutManager = null;
    /**
     * Created in initial and refilled by updateContent; it is null until initial has run.
     */
    private MessageContentAdapter readMessageAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_page);

        findViews();
        initial();
        setListeners();
    }

    @Override
    protected void findViews() {
        super.findViews();

        list = (RecyclerView) findViewById(R.id.list);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("活動訊息");
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(linearLayoutManager);
        readMessageAdapter = new MessageContentAdapter(activity);
        list.setAdapter(readMessageAdapter);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root layout attributes in the header XML are not
        // applied at this point.
        View header = inflater.inflate(R.layout.message_header, null);
        readMessageAdapter.setHeaderView(header);

        // Expects the starting intent to carry a Message under "MESSAGE", as MessagesPage puts it
        // for message and article items; if the intent has no extras, getExtras returns null and
        // this line throws.
        Message message = getIntent().getExtras().getParcelable("MESSAGE");
        updateContent(message);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    /**
     * Replaces the adapter's content with the given message, then calls notifyDataSetChanged so
     * the whole list redraws.
     */
    public void updateContent(Message message) {
        readMessageAdapter.setData(message);
        readMessageAdapter.notifyDataSetChanged();
    }
}
