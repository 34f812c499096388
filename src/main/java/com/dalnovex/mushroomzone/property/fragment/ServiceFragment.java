/*
 * Task list screen that loads pending or completed tasks through PropertyApi into a
 * pull-to-refresh list, shows finished and unfinished counts on two toggle buttons, and opens a
 * dialog when a new task arrives. Every request passes the handler built in onCreate, and
 * ServiceHandler turns the reply messages into calls on the protected callbacks here, which update
 * items, the adapter and the button labels. currentStatus chooses which task set is queried and
 * survives resumes. canShowDialog stays false while the new-task dialog is open, so further
 * new-task messages are dropped until its button is pressed.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.NetOutLoginActivity;
import com.dalnovex.mushroomzone.property.R;
import com.dalnovex.mushroomzone.property.ServiceDetailActivity;
import com.dalnovex.mushroomzone.property.adapter.ServiceListAdapter;
import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;
import com.dalnovex.mushroomzone.property.widget.XListView;
import com.dalnovex.mushroomzone.property.widget.XListViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceFragment extends Fragment implements View.OnClickListener,
        XListViewListener {

    private View rootView;

    private Button finishedButton;
    private Button unfinishedButton;


    private XListView listView;
    private ServiceListAdapter adapter;
    private RelativeLayout emptyLayout;

    private Handler handler;

    private Thread refreshThread;

    /**
     * Created and registered in onStart and unregistered in onStop, so broadcasts are received
     * only while the fragment is started.
     */
    private LogoutReceiver receiver;

    /**
     * Package-visible so ServiceHandler can show or hide it from the webStatus value of a login
     * status reply.
     */
    LinearLayout networkLayout;

    /**
     * Status sent with every task query: 2 after the unfinished button is chosen, 4 after the
     * finished one; starts at 2.
     */
    private int currentStatus = 2;
    private final int defaultStatus = 4;

    /**
     * Shared with the adapter; it is cleared and refilled in place rather than replaced, so
     * notifyDataSetChanged sees the new contents.
     */
    private ArrayList items = new ArrayList();

    /**
     * Set from the listCount entry of a new-task message and read later when the task is accepted
     * or its detail is opened.
     */
    String taskNo;
    /**
     * Package-visible so ServiceHandler and ConfirmAndNotifyListener can read and reset it.
     */
    boolean canShowDialog = true;

    /**
     * Cancelable one-button dialog; its button closes it and opens the detail activity for the
     * current taskNo through ViewDetailClickListener.
     */
    private void showInfoDialog(Activity activity, Handler handler,
                                String text, String btnLabel) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(activity.getLayoutInflater().inflate(
                R.layout.dialog_info, null));
        dialog.show();

        dialog.getWindow().setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);

        TextView textView = (TextView) dialog.findViewById(R.id.dialog_info_text);
        textView.setText(text);

        Button btnOk = (Button) dialog.findViewById(R.id.dialog_info_btn_ok);
        btnOk.setText(btnLabel);
        btnOk.setOnClickListener(new ViewDetailClickListener(this, dialog));
    }

    /**
     * Not cancelable, so only the button closes it; the flag is the code the button posts to the
     * handler, so with 242 the press makes ServiceHandler call acceptTask.
     */
    private void showActionDialog(Activity activity, Handler handler,
                                  String text, String btnLabel, int flag) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(activity.getLayoutInflater().inflate(
                R.layout.dialog_info, null));
        dialog.show();
        // Cleared right after showing so that a following new-task message cannot open a second
        // dialog on top of this one.
        canShowDialog = false;
        dialog.getWindow().setContentView(R.layout.dialog_info);
        dialog.setCancelable(false);

        TextView textView = (TextView) dialog.findViewById(R.id.dialog_info_text);
        textView.setText(text);

        Button btnOk = (Button) dialog.findViewById(R.id.dialog_info_btn_ok);
        btnOk.setText(btnLabel);
        btnOk.setOnClickListener(new ConfirmAndNotifyListener(this, dialog, handler, flag));
    }

    /**
     * Stops both the pull-down and the load-more indicator, because the caller does not know which
     * of the two requests has just finished, then stamps the header with the given time.
     */
    private void stopRefreshAndUpdateTime(String time) {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(time);
    }


    private void initViews() {
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.service_RelativeLayout_no_service);
        finishedButton = (Button) rootView.findViewById(R.id.service_btn_finish);
        unfinishedButton = (Button) rootView.findViewById(R.id.service_btn_unfinish);

        listView = (XListView) rootView.findViewById(R.id.service_xlv);
        adapter = new ServiceListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setSelector(R.color.transparent);
        listView.setDividerHeight(0);
        networkLayout = (LinearLayout) rootView.findViewById(R.id.service_ll_net);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new ServiceHandler(this);
    }

    private void bindListeners() {
        listView.setXListViewListener(this);
        listView.setOnTouchListener(new ListTouchListener(this));
        listView.setOnItemClickListener(new ServiceItemClickListener(this));

        finishedButton.setOnClickListener(this);
        unfinishedButton.setOnClickListener(this);

        networkLayout.setOnClickListener(this);

    }

    /**
     * Paging cursor: the sendTime of the last item shown, or an empty string when the list is
     * empty, the same empty value the first-page requests send.
     */
    private String getLastSendTime() {
        String lastSendTime = "";
        if (items.size() > 0) {
            Map itemMap = (Map) items.get(items.size() - 1);
            lastSendTime = (String) itemMap.get("sendTime");
        }
        return lastSendTime;
    }

    @Override
    public void onRefresh() {
        // First page for the selected status: empty cursor, page size 20.
        PropertyApi.getCompletedOrPendingTasks(getActivity(), handler, AppUtils.getCommNo(getActivity()),
                AppUtils.getUserNo(getActivity()), currentStatus, "", 20);
    }

    protected void onLoadFailed(Object response) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            stopRefreshAndUpdateTime(currentTimeString());
            Toast.makeText(getActivity(), response.toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a message that carries listCount opens the dialog; that value becomes taskNo, and
     * pressing 受理 posts 242, which leads to acceptTask.
     */
    protected void onNewTask(HashMap map) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            if (map.containsKey("listCount")) {
                taskNo = (String) map.get("listCount");
                showActionDialog(getActivity(), handler, "收到新任务", "受理", 242);
            }
        }

    }

    protected void onLoadMoreResult(List list) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            stopRefreshAndUpdateTime(currentTimeString());

            // Only the new page is sorted, in the refresh's order, before being appended; items
            // already shown keep their place.
            Collections.sort(list, new StatusAscComparator(this));
            items.addAll(list);
            // An empty page turns pull-up loading off; any non-empty page keeps it on, even one
            // shorter than 20.
            if (list.size() == 0) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // Same status and page size as onRefresh, with the last shown item's sendTime as the
        // cursor.
        PropertyApi.getCompletedOrPendingTasks(getActivity(), handler, AppUtils.getCommNo(getActivity()),
                AppUtils.getUserNo(getActivity()), currentStatus, getLastSendTime(), 20);
    }

    /**
     * The response must be a HashMap; it is forwarded whole as extras to the detail activity.
     */
    protected void openDetail(Object response) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            HashMap map = (HashMap) response;
            AppUtils.startActivityWithExtras(getActivity(), ServiceDetailActivity.class, false, map);
        }
    }

    protected void updateFinishedCount(HashMap response) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            String count = "0";
            // A missing or empty listCount shows 0, giving "完成  0"; otherwise the received string
            // follows the two spaces.
            if (!TextUtils.isEmpty((CharSequence) (response.get("listCount")))) {
                count = (String) response.get("listCount");
            }
            finishedButton.setText("完成  " + count);
        }
    }

    /**
     * Replaces the whole list with the sorted page, switches between the empty view and the list,
     * and enables pull-up loading only for a full page: 20 items enable it, 19 disable it. Both
     * counts are then requested again, so the button labels follow every refresh.
     */
    protected void onRefreshResult(List list) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            stopRefreshAndUpdateTime(currentTimeString());

            Collections.sort(list, new StatusAscComparator(this));
            items.clear();
            items.addAll(list);
            adapter.notifyDataSetChanged();
            if (items.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            if (items.size() < 20) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            //查询完成数量和未完成数量
            PropertyApi.getCompletedCount(getActivity(), handler, AppUtils.getUserNo(getActivity()), AppUtils.getCommNo(getActivity()));
            PropertyApi.getNoCompleteCount(getActivity(), handler, AppUtils.getUserNo(getActivity()), AppUtils.getCommNo(getActivity()));
        }

    }

    public void checkActivity() {
        if(getActivity() == null) {
        }
    }

    protected void handleTaskState(Object response) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            String message = (String) response;
            // Only this exact text opens a dialog that leads to the task detail; any other message
            // is shown as a toast.
            if ("该任务已被受理.".equals(message)) {
                showInfoDialog(getActivity(), handler, message, "我知道了");
            } else {
                Toast.makeText(getActivity(), response.toString(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void updateUnfinishedCount(HashMap response) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            String count = "0";
            if (!TextUtils.isEmpty((CharSequence) (response.get("listCount")))) {
                count = (String) response.get("listCount");
            }
            // Same rule as updateFinishedCount: an empty listCount gives "未完成  0".
            unfinishedButton.setText("未完成" + "  " + count);
        }
    }

    /**
     * Requests the not-yet-accepted count; ServiceHandler calls this when a code 330 message
     * carries the current user's uuid.
     */
    public void refreshCounts() {
        PropertyApi.getNoAcceptanceCount(getActivity(), handler, AppUtils.getUserNo(getActivity()), AppUtils.getCommNo(getActivity()));
    }


    protected void showToast(Object obj) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            if(getActivity()!=null){
                Toast.makeText(getActivity(), obj.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requests the task stored in taskNo for the current user; reached through message 242 from
     * the new-task dialog's button.
     */
    protected void acceptTask() {
        PropertyApi.getNoAcceptanceVO(getActivity(), handler, AppUtils.getUserNo(getActivity()), taskNo);
    }


    protected void onFinishedResult(Object response) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            // Resets the label to plain 完成 without a number, then toasts the response.
            finishedButton.setText("完成");
            Toast.makeText(getActivity(), response.toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public String currentTimeString() {
        return AppUtils.formatTime(System.currentTimeMillis());
    }

    protected void onUnfinishedResult(Object response) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            // Resets the label to plain 未完成 without a number, then toasts the response.
            unfinishedButton.setText("未完成");
            Toast.makeText(getActivity(), response.toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }


    protected void onRefreshFailed(Object response) {
        // Unlike the other callbacks, the indicators are stopped even when the activity is gone;
        // only the toast needs a live activity.
        stopRefreshAndUpdateTime(currentTimeString());
        if(getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), response.toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Choosing a tab recolors both buttons, stores the new status and reloads from the first page;
     * the network bar opens NetOutLoginActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.service_ll_net:
                AppUtils.startActivityWithExtras(getActivity(), NetOutLoginActivity.class, false, null);
                break;
            case R.id.service_btn_unfinish:
                finishedButton.setTextColor(getActivity().getResources()
                        .getColor(R.color.bgitem_light_gray));
                unfinishedButton.setTextColor(getActivity().getResources()
                        .getColor(R.color.blue));
                currentStatus = 2;
                onRefresh();
                break;
            case R.id.service_btn_finish:
                finishedButton.setTextColor(getActivity().getResources()
                        .getColor(R.color.blue));
                unfinishedButton.setTextColor(getActivity().getResources()
                        .getColor(R.color.bgitem_light_gray));
                currentStatus = 4;
                onRefresh();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is built here, before any view exists, so it is ready for the requests
        // onResume sends and outlives view recreation.
        initHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       
            // Inflated against the container without attaching, so the root's layout parameters
            // are resolved while the fragment manager still adds the view.
            rootView = inflater.inflate(R.layout.fragment_service, container,
                    false);
            initViews();

            bindListeners();
        
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks the login status and reloads the first page for the stored status,
        // then recolors the buttons; any status other than 4 shows the unfinished tab as selected.
        PropertyApi.getUserLoginStatus(getActivity(), handler);
        PropertyApi.getCompletedOrPendingTasks(getActivity(), handler, AppUtils.getCommNo(getActivity()),
                AppUtils.getUserNo(getActivity()), currentStatus, "", 20);
        switch (currentStatus){
            case 2:
                finishedButton.setTextColor(getActivity().getResources()
                        .getColor(R.color.bgitem_light_gray));
                unfinishedButton.setTextColor(getActivity().getResources()
                        .getColor(R.color.blue));
                break;
            case 4:

                finishedButton.setTextColor(getActivity().getResources()
                        .getColor(R.color.blue));
                unfinishedButton.setTextColor(getActivity().getResources()
                        .getColor(R.color.bgitem_light_gray));
                break;
            default:

                finishedButton.setTextColor(getActivity().getResources()
                        .getColor(R.color.bgitem_light_gray));
                unfinishedButton.setTextColor(getActivity().getResources()
                        .getColor(R.color.blue));
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is registered on each start for the APP_BACK_NEW_TASK_BROAD action and
        // paired with the unregister in onStop.
        receiver = new LogoutReceiver(this);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("APP_BACK_NEW_TASK_BROAD");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (refreshThread != null) {
            refreshThread.interrupt();
        }
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

}
