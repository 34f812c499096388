/*
 * Runs the main screen: a four-page ViewPager under a tab bar whose fifth cell toggles the user's
 * on-duty or off-duty state, plus a bound MyService that is handed the pager. Tab clicks and page
 * swipes go through MainTabClickListener and PageChangeListener. Those listeners share currentTab
 * with refreshTabs, which repaints the bar from it. The duty label is reloaded from the
 * "onlineStatus" preference on each resume; toggleDutyStatus flips the label and sends the new
 * state through PropertyApi, and the duty cell stays disabled until onDutyStatusSaved or
 * onDutyResponse runs. onCreate must fill the view arrays before selecting a tab or binding
 * listeners, and must create the handler before the update check receives it.
 */
package com.dalnovex.mushroomzone.property;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dalnovex.mushroomzone.property.adapter.FragmentListPagerAdapter;
import com.dalnovex.mushroomzone.property.fragment.InviteFragment;
import com.dalnovex.mushroomzone.property.fragment.MineFragment;
import com.dalnovex.mushroomzone.property.fragment.NoticeFragment;
import com.dalnovex.mushroomzone.property.fragment.ServiceFragment;
import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;
import com.dalnovex.mushroomzone.property.service.MyService;

import java.util.ArrayList;

public class MainFragmentActivity extends FragmentActivity {
    private long lastBackPressTime;
    /**
     * Index of the highlighted page tab, 0 to 3. It is -1 until selectFirstTab runs, and
     * refreshTabs shows no tab as selected for -1.
     */
    int currentTab;
    View[] tabLines;
    TextView[] tabTexts;
    ViewPager viewPager;
    ArrayList fragments;
    /**
     * Five cells: 0 to 3 are page tabs and 4 is the duty toggle. The duty cell has text but no
     * icon or underline, so the icon and line arrays hold four entries while the text array holds
     * five.
     */
    LinearLayout tabLayouts[];
    private FragmentListPagerAdapter pagerAdapter;
    private PagerResetReceiver backTaskReceiver;

    Handler handler;
    private ServiceConnection serviceConnection;
    MyService service;

    private String dutyStatusText;
    String aboutVersion;
    String aboutMessage;
    String updateUrl;
    ImageView tabIcons[];
    /**
     * 1 means on duty and 0 off duty, matching the stored "onlineStatus" value. toggleDutyStatus
     * sends this value and onDutyStatusSaved persists it.
     */
    int dutyStatus;
    ImageView tabSelectedIcons[];
    AlertDialog aboutDialog;

    public MainFragmentActivity() {
        serviceConnection = new MainServiceConnection(this);

        fragments = new ArrayList();
        currentTab = -1;
        tabLayouts = new LinearLayout[5];
        tabIcons = new ImageView[4];
        tabSelectedIcons = new ImageView[4];
        tabTexts = new TextView[5];
        tabLines = new View[4];
        dutyStatus = 1;
        tabClickListener = new MainTabClickListener(this);
    }

    /**
     * Blue only for the exact on-duty label; dark gray for anything else, including null.
     */
    private void updateDutyColor(String text) {
        if ("正在\n上班".equals(text))
            tabLayouts[4].setBackgroundColor(Color.rgb(46, 122, 207));
        else
            tabLayouts[4].setBackgroundColor(Color.rgb(88, 88, 88));
    }

    View.OnClickListener tabClickListener;

    /**
     * Parses the stored status, defaulting to "0" (off duty) when it is absent; a non-numeric
     * value throws NumberFormatException. A value other than 0 or 1 leaves dutyStatusText as it
     * was, so the label keeps its previous text.
     */
    final void loadDutyStatus() {
        dutyStatus = Integer
                .parseInt(AppUtils.getPrefWithDefault(this, "user_info", "onlineStatus", "0"));

        switch (dutyStatus) {
            case 0:
                dutyStatusText = "已经\n下班";
                break;
            case 1:
                dutyStatusText = "正在\n上班";
                break;

        }

        tabTexts[4].setText(dutyStatusText);
        updateDutyColor(dutyStatusText);
    }

    private void requestUpdate() {
        PropertyApi.checkVersion(this, handler);
    }

    private void initHandler() {
        handler = new MainActivityHandler(this);
    }

    /**
     * Highlights tab 0 without touching the others, which start in their layout's unselected
     * state. Unlike refreshTabs, it resets nothing.
     */
    private void selectFirstTab() {
        currentTab = 0;
        tabIcons[0].setVisibility(View.GONE);
        tabSelectedIcons[0].setVisibility(View.VISIBLE);
        tabTexts[0].setTextColor(getResources().getColor(R.color.blue));
        tabLines[0].setVisibility(View.VISIBLE);
    }

    /**
     * Example: with the on-duty label showing, the label turns to off duty, dutyStatus becomes 0,
     * and 0 is sent. If the label is neither text, only the request is sent, with dutyStatus
     * unchanged.
     */
    final void toggleDutyStatus() {
        if ("正在\n上班".equals(dutyStatusText)) {
            dutyStatusText = "已经\n下班";
            dutyStatus = 0;
            updateDutyColor(dutyStatusText);
        } else if ("已经\n下班".equals(dutyStatusText)) {
            dutyStatusText = "正在\n上班";
            dutyStatus = 1;
            updateDutyColor(dutyStatusText);
        }
        PropertyApi.updateUpOrDownStatus(this, handler, AppUtils.getUserNo(this), dutyStatus,
                AppUtils.getCommNo(this), "0");
        tabTexts[4].setText(dutyStatusText);
        // Blocks further taps, so a second request cannot start before the response re-enables the
        // cell.
        tabLayouts[4].setClickable(false);
    }

    private void bindListeners() {
        for (LinearLayout l : tabLayouts) {
            l.setOnClickListener(tabClickListener);
        }
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Loops over the four page tabs only, so the duty cell at index 4 keeps its own colors. A
     * currentTab outside 0 to 3 leaves all four unselected.
     */
    final void refreshTabs() {
        for (int i = 0; i < tabIcons.length; i++) {
            if (i == currentTab) {
                tabIcons[i].setVisibility(View.GONE);
                tabSelectedIcons[i].setVisibility(View.VISIBLE);
                tabTexts[i].setTextColor(getResources().getColor(R.color.blue));
                tabLines[i].setVisibility(View.VISIBLE);
            } else {
                tabIcons[i].setVisibility(View.VISIBLE);
                tabSelectedIcons[i].setVisibility(View.GONE);
                tabTexts[i].setTextColor(getResources().getColor(R.color.gray));
                tabLines[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initViews() {
        lastBackPressTime = 0;
        viewPager = (ViewPager) findViewById(R.id.main_fragment_vp);

        ServiceFragment serviceFragment = new ServiceFragment();
        MineFragment mineFragment = new MineFragment();
        NoticeFragment noticeFragment = new NoticeFragment();
        InviteFragment inviteFragment = new InviteFragment();
        // Insertion order fixes the pager positions: 0 service, 1 notice, 2 invite, 3 mine.
        // onKeyDown relies on position 2 being the InviteFragment.
        fragments.add(serviceFragment);
        fragments.add(noticeFragment);
        fragments.add(inviteFragment);
        fragments.add(mineFragment);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        tabLayouts[0] = (LinearLayout) findViewById(R.id.main_fragment_ll_service);
        tabLayouts[1] = (LinearLayout) findViewById(R.id.main_fragment_ll_invitecoder);
        tabLayouts[2] = (LinearLayout) findViewById(R.id.main_fragment_ll_notice);
        tabLayouts[3] = (LinearLayout) findViewById(R.id.main_fragment_ll_myself);
        tabLayouts[4] = (LinearLayout) findViewById(R.id.main_fragment_ll_duty);

        tabIcons[0] = (ImageView) findViewById(R.id.main_fragment_iv_service);
        tabIcons[1] = (ImageView) findViewById(R.id.main_fragment_iv_notice);
        tabIcons[2] = (ImageView) findViewById(R.id.main_fragment_iv_invitecoder);
        tabIcons[3] = (ImageView) findViewById(R.id.main_fragment_iv_myself);

        tabSelectedIcons[0] = (ImageView) findViewById(R.id.main_fragment_iv_service_select);
        tabSelectedIcons[1] = (ImageView) findViewById(R.id.main_fragment_iv_notice_select);
        tabSelectedIcons[2] = (ImageView) findViewById(R.id.main_fragment_iv_invitecoder_select);
        tabSelectedIcons[3] = (ImageView) findViewById(R.id.main_fragment_iv_myself_select);

        tabTexts[0] = (TextView) findViewById(R.id.main_fragment_tv_service);
        tabTexts[1] = (TextView) findViewById(R.id.main_fragment_tv_notice);
        tabTexts[2] = (TextView) findViewById(R.id.main_fragment_tv_invitecoder);
        tabTexts[3] = (TextView) findViewById(R.id.main_fragment_tv_myself);
        tabTexts[4] = (TextView) findViewById(R.id.main_fragment_tv_duty);

        tabLines[0] = findViewById(R.id.main_fragment_view_service);
        tabLines[1] = findViewById(R.id.main_fragment_view_notice);
        tabLines[2] = findViewById(R.id.main_fragment_view_invitecoder);
        tabLines[3] = findViewById(R.id.main_fragment_view_myself);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    protected void onDutyStatusSaved(Object msg) {

        // Persisted only after the server accepts; the label follows it, as a confirmed
        // "000002" resend comes after onDutyResponse has turned the label back.
        AppUtils.putPref(this, "user_info", "onlineStatus", String.valueOf(dutyStatus));
        loadDutyStatus();
        // Reopens the duty cell that toggleDutyStatus closed.
        tabLayouts[4].setClickable(true);
    }

    /**
     * Builds the version dialog from aboutVersion and aboutMessage, which must be filled first,
     * because String.replace throws NullPointerException on a null replacement.
     */
    protected void showAboutDialog() {
        aboutDialog = new AlertDialog.Builder(this).create();
        aboutDialog.show();
        // show() comes first so the window exists. Its content is then swapped for dialog_about,
        // which the findViewById calls below search.
        aboutDialog.getWindow().setContentView(R.layout.dialog_about);

        // Back cannot dismiss the dialog; only the two buttons' listeners close it.
        aboutDialog.setCancelable(false);

        TextView title = (TextView) aboutDialog.findViewById(R.id.dialog_about_tv_title);
        TextView message = (TextView) aboutDialog.findViewById(R.id.dialog_tv_message);

        title.setText(getResources().getString(R.string.about_tv_title).replace("%d",
                aboutVersion));
        message.setText(aboutMessage);

        Button cancelBtn = (Button) aboutDialog.findViewById(R.id.dialog_btn_cancel);
        cancelBtn.setOnClickListener(new UpdateRemindClickListener(this));

        Button okBtn = (Button) aboutDialog.findViewById(R.id.dialog_btn_ok);
        okBtn.setOnClickListener(new AboutOkListener(this));

    }

    /**
     * Re-enables the duty cell, turns the label to the opposite of what it shows, and reports the
     * reply; dutyStatus keeps the value toggleDutyStatus gave it.
     */
    protected void onDutyResponse(Object msg) {

        tabLayouts[4].setClickable(true);

        dutyStatusText = tabTexts[4].getText().toString();
        // Any label other than the off-duty text becomes off duty, so a null or unknown label ends
        // up off duty.
        tabTexts[4].setText("已经\n下班".equals(dutyStatusText) ? "正在\n上班" : "已经\n下班");
        dutyStatusText = tabTexts[4].getText().toString();

        updateDutyColor(dutyStatusText);

        String type = "";
        String message = "";
        // A reply containing "00000" is split into a six-character type and the text after it.
        // Example: "000002Switch now?" gives type "000002" and message "Switch now?".
        if (msg.toString().contains("00000")) {
            type = msg.toString().substring(0, 6);
            message = msg.toString().substring(6);
        }
        // Type 000001 shows a one-button info dialog, and 000002 a yes/no dialog that reports back
        // through handler with 280. Anything else, including a prefix that matches neither type,
        // is toasted whole.
        if ("000001".equals(type))
            AppUtils.showInfoDialog(this, handler, message, -1);
        else if ("000002".equals(type))
            AppUtils.showTwoButtonDialogWithLabels(this, handler, message, 280, "是", "否");
        else
            Toast.makeText(this, msg.toString(), Toast.LENGTH_SHORT).show();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Example: a press at 10000 ms records the time and shows the hint. Another press at 11500 ms
     * is 1500 ms later, under 2000, so every activity in the application list is finished. A press
     * at 12500 ms would instead show the hint again and restart the window. Since
     * lastBackPressTime starts at 0, the first press always only shows the hint.
     */
    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        if (time - lastBackPressTime < 2000) {
            MyApplication.getInstance().finishAll();
            super.onBackPressed();

        } else {
            lastBackPressTime = time;
            Toast.makeText(this, getResources().getString(R.string.press_back_again_to_quit),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);

        Intent i = new Intent(this, MyService.class);
        // BIND_AUTO_CREATE starts MyService if needed, and the connection object receives it.
        bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);

        MyApplication.getInstance().addActivity(this);
        // Registered under its full class name; onDestroy removes the same key.
        MyApplication.activityRegistry.put("com.dalnovex.mushroomzone.property.MainFragmentActivity",
                this);
        initViews();
        selectFirstTab();
        initHandler();
        // The service receives the pager through a static field, set here after initViews has
        // created the pager.
        MyService.pager = viewPager;
        String updateTime = AppUtils.getPref(this, "user_info", "updateRemindTime");
        bindListeners();
        // Checks for updates when no remind time is stored, or when more than 12 hours (43,200,000
        // ms) have passed since the stored millisecond value. A non-numeric stored value throws
        // NumberFormatException.
        if (updateTime == null) {
            requestUpdate();
        } else {
            if (System.currentTimeMillis() - Long.parseLong(updateTime) > 12 * 60 * 60 * 1000) {
                requestUpdate();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service bound in onCreate is let go, and the registry entry removed.
        unbindService(serviceConnection);
        MyApplication.activityRegistry.remove("com.dalnovex.mushroomzone.property.MainFragmentActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on page 2 is handed to the InviteFragment instead of the exit logic. The method
        // returns false for every key, so no key is reported as handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (viewPager.getCurrentItem() == 2) {
                InviteFragment inviteFragment = (InviteFragment) fragments.get(2);
                inviteFragment.handleBack();
            } else {
                onBackPressed();
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        // Paired with the registration in onResume, so the receiver listens only while the
        // activity is in the foreground.
        unregisterReceiver(backTaskReceiver);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the relogin dialogs below, which take currentActivity,
        // attach to this screen.
        MyApplication.getInstance().currentActivity = this;
        super.onResume();
        AppUtils.initPush(this);
        // Rereads the duty status on every resume, so a value saved elsewhere shows up.
        loadDutyStatus();
        JPushInterface.onResume(this);

        // "true" and "freeze" each show a one-button notice; an empty, absent or other value shows
        // nothing.
        String relogin = AppUtils.getPref(this, "user_info", "relogin");
        if (!TextUtils.isEmpty(relogin)) {
            if (relogin.equals("true")) {
                AppUtils.showOneButtonDialog(MyApplication.currentActivity,
                        "您的帐号已在其他设备\n登录,请尽快修改密码哦");
            } else if ("freeze".equals(relogin)) {
                AppUtils.showOneButtonDialog(MyApplication.currentActivity, "您的帐号已被冻结,\n暂时无法使用");
            }
        }
        // A new receiver is created on each resume, matched by the unregister in onPause.
        backTaskReceiver = new PagerResetReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("APP_BACK_NEW_TASK_BROAD");
        registerReceiver(backTaskReceiver, intentFilter);
    }
}
