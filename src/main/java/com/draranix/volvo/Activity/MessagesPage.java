/*
 * Lists the user's messages page by page and opens each one according to its type. Each
 * FetchMessages request passes the adapter's current item count as its offset. A
 * FetchMessagesReceiver, registered on the shared VVReceiver action, holds a reference back to
 * this page. updateMessages appends each page that arrives, and a null or empty page turns
 * load-more off. Tapping an item marks it read locally, reports it with SetRead, and then routes
 * by message type.
 */
package com.draranix.volvo.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.draranix.volvo.Activity.Promotion.CouponsPage;
import com.draranix.volvo.Activity.VLife.ArticlePage;
import com.draranix.volvo.Adapter.MessageAdapter;
import com.draranix.volvo.Api.FetchMessages;
import com.draranix.volvo.Api.SetRead;
import com.draranix.volvo.Entity.Message;
import com.draranix.volvo.Entity.VLife.Article;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchMessagesReceiver;
import com.draranix.volvo.Receiver.VVReceiver;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

public class MessagesPage extends BaseActivity {
    private LRecyclerView list = null;
    private LinearLayoutManager linearLayoutManager = null;
    private MessageAdapter readMessageAdapter = null;
    /**
     * Wraps readMessageAdapter for LRecyclerView: the list and the click listener use this
     * wrapper, while data reads and writes go to the inner adapter.
     */
    private LRecyclerViewAdapter adapterContainer = null;

    /**
     * Registered in onCreate and unregistered in onDestroy; its messagesPage field is cleared
     * first so the receiver no longer holds this page.
     */
    private FetchMessagesReceiver fetchMessagesReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messages_page);

        findViews();
        initial();
        setListeners();

        fetchMessagesReceiver = new FetchMessagesReceiver();
        fetchMessagesReceiver.messagesPage = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(VVReceiver.NAME_FILTER);
        // Listens on VVReceiver.NAME_FILTER, the same action the receivers in MyVolvo and PayPage
        // register for.
        registerReceiver(fetchMessagesReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws if the receiver is not registered; the catch prints the error
        // so destruction carries on.
        try {
            if (fetchMessagesReceiver != null) {
                fetchMessagesReceiver.messagesPage = null;
                unregisterReceiver(fetchMessagesReceiver);
                fetchMessagesReceiver = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();

        list = (LRecyclerView) findViewById(R.id.list);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("車主訊息");
        linearLayoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(linearLayoutManager);
        readMessageAdapter = new MessageAdapter(activity);
        adapterContainer = new LRecyclerViewAdapter(readMessageAdapter);
        //禁止刷新
        list.setPullRefreshEnabled(false);
        list.setAdapter(adapterContainer);

        // Requests the first page; because fetchMessages passes the adapter's current item count,
        // each later call continues after the items already loaded.
        fetchMessages();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        adapterContainer.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position from the wrapper is used directly as the index into
                // readMessageAdapter's data.
                Message message = readMessageAdapter.getData(position);
                // Marks the item read in the list before sending SetRead, so it shows as read
                // whatever the request returns. For example, tapping the third row sends
                // SetRead(2, message.id).
                setReadSuccess(position);
                new SetRead().execute(position, message.id);

                // Only the listed types open anything; any other type just stays marked read.
                switch (readMessageAdapter.getData(position).type) {
                    case questionnaire_newcar:
                        Intent questionnaireNewcarPageIntend = new Intent(activity, QaPage.class);
                        questionnaireNewcarPageIntend.putExtra("TYPE", "NEWCAR");
                        startActivity(questionnaireNewcarPageIntend);
                        break;
                    case questionnaire_appointment:
                        Intent questionnaireAppointmentPageIntend = new Intent(activity, QaPage.class);
                        questionnaireAppointmentPageIntend.putExtra("TYPE", "APPOINTMENT");
                        startActivity(questionnaireAppointmentPageIntend);
                        break;
                    case coupon:
                        Intent couponsPageIntend = new Intent(activity, CouponsPage.class);
                        startActivity(couponsPageIntend);
                        break;
                    // A link message opens in any app that handles the URI, and only when a link
                    // is present. With no such app the error goes to L.e, and nothing opens.
                    case link:
                        if (!T.isNullOrEmpty(message.link)) {
                            Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                            linkIntent.setData(Uri.parse(message.link));
                            try {
                                startActivity(linkIntent);
                            } catch (ActivityNotFoundException exception) {
                                L.e(exception);
                            }
                        }
                        break;
                    case message:
                    case article:
                        Intent messagePageIntend = new Intent(activity, MessagePage.class);
                        // Passed as a parcelable under "MESSAGE", the key MessagePage reads in its
                        // initial.
                        messagePageIntend.putExtra("MESSAGE", message);
                        startActivity(messagePageIntend);
                        break;
                    case vLife:
                        try {
                            Article article = new Article();
                            // For vLife items, link holds the numeric article id: a link of "42"
                            // opens article 42. A non-numeric or null link throws, the catch below
                            // logs it, and nothing opens.
                            article.id = Integer.parseInt(message.link);
                            Intent articlePageIntend = new Intent(activity, ArticlePage.class);
                            articlePageIntend.putExtra("ARTICLE", article);
                            startActivity(articlePageIntend);
                        } catch (Exception exception) {
                            L.e(exception);
                        }
                        break;
                }
            }
        });

        // Each load-more fetches again with the grown count as the offset; with 20 items loaded,
        // the next request passes 20.
        list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                L.d();
                fetchMessages();
            }
        });
    }

    /**
     * A null or empty page disables load-more, and nothing on this page enables it again. A
     * non-empty page is appended, the list redraws, and refreshComplete gets that page's size to
     * end the loading state.
     */
    public void updateMessages(List<Message> messages) {
        if (messages == null || messages.size() == 0) {
            list.setLoadMoreEnabled(false);
        }
        else {
            readMessageAdapter.addDatas(messages);
            readMessageAdapter.notifyDataSetChanged();
            list.refreshComplete(messages.size());
        }
    }

    public void fetchMessages() {
        new FetchMessages(this).execute(readMessageAdapter.getItemCount());
    }

    /**
     * Sets isReaded on the item at this index in the adapter's own list, then redraws the whole
     * list.
     */
    public void setReadSuccess(int position) {
        readMessageAdapter.getDatas().get(position).isReaded = true;
        readMessageAdapter.notifyDataSetChanged();
    }
}
