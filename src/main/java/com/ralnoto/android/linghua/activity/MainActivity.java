/*
 * Hosts the four bottom tabs. The home, search and week tabs swap fragments inside main_container,
 * while the mine tab hides that container and shows mine_layout in its place. The home fragment is
 * made in onCreate and the others on their first tap. showFragment hides the current fragment and
 * shows or adds the next, so each fragment keeps its state. The unread promotion count is fetched
 * on every onResume and lands in unreadNum and the discount row, and the hotline, notes and
 * version rows start presenter requests whose answers open dialogs.
 */
package com.ralnoto.android.linghua.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.MessageBean;
import com.ralnoto.android.linghua.bean.NoteBean;
import com.ralnoto.android.linghua.bean.PhoneWhatsBaseBean;
import com.ralnoto.android.linghua.bean.VersionBean;
import com.ralnoto.android.linghua.contract.AppInfoView;
import com.ralnoto.android.linghua.contract.NoteView;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.dialog.NoteImageDialog;
import com.ralnoto.android.linghua.dialog.PhoneWhatsDialog;
import com.ralnoto.android.linghua.dialog.UpdateDialog;
import com.ralnoto.android.linghua.fragment.ContentNewsFragment;
import com.ralnoto.android.linghua.fragment.SearchNewsFragment;
import com.ralnoto.android.linghua.fragment.WeekNewsFragment;
import com.ralnoto.android.linghua.presenter.PromotionNoticePresenter;
import com.ralnoto.android.linghua.presenter.SettingsPresenter;
import com.ralnoto.android.linghua.utils.AppUtils;

import java.util.List;

/**
 * The main screen: the home, search and week tabs, each fragment created once, and the "我的" tab
 * with one row per screen it opens. It is the AppInfoView of SettingsPresenter; NoteCallback is the
 * NoteView of PromotionNoticePresenter, since both views extend GenericMarker with different type
 * arguments and one class cannot implement both.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AppInfoView {

    private ContentNewsFragment contentFragment;
    private SearchNewsFragment searchFragment;
    private WeekNewsFragment weekFragment;
    private Fragment currentFragment;
    private ContentNewsFragment.ScrollToTopReceiver receiver;
    private SettingsPresenter settingsPresenter;
    private PromotionNoticePresenter notePresenter;
    private View mainContainer;
    private View mineLayout;
    private TextView[] tabs;
    private TextView discountText;
    /**
     * Kept as the server's text, not parsed, and passed to DiscountNotifyActivity as the "num"
     * extra. It stays "0" until an answer carries item_total.
     */
    private String unreadNum = "0";//未读优惠数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        settingsPresenter = new SettingsPresenter(this, this);
        notePresenter = new PromotionNoticePresenter(this, new NoteCallback());

        // Tapping the home tab again sends "ContentNewsFragment": the list scrolls to the top or
        // refreshes.
        receiver = new ContentNewsFragment.ScrollToTopReceiver();
        // This action string must match the one sent by the home tab in onClick.
        IntentFilter filter = new IntentFilter("ContentNewsFragment");
        // From TIRAMISU on, registration takes an export flag, and RECEIVER_NOT_EXPORTED accepts
        // only broadcasts sent by this app. Older versions have no such overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        mainContainer = findViewById(R.id.main_container);
        mineLayout = findViewById(R.id.mine_layout);
        discountText = findViewById(R.id.mine_discount);
        // The order does not matter, because selectTab and onClick go by view id.
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_search),
                findViewById(R.id.tab_week), findViewById(R.id.tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Every row sends its click to onClick, which tells the rows apart by id.
        int[] rows = {R.id.mine_order, R.id.mine_collection, R.id.mine_history, R.id.mine_discount,
                R.id.mine_branch, R.id.mine_kong, R.id.mine_hotline, R.id.mine_note, R.id.mine_pay,
                R.id.mine_privacy, R.id.mine_version};
        for (int id : rows) {
            findViewById(id).setOnClickListener(this);
        }
        ((TextView) findViewById(R.id.mine_version)).setText(getString(R.string.main_version, AppUtils.getVersionName(this)));

        contentFragment = new ContentNewsFragment();
        // Showing home first also sets currentFragment before any tab is tapped.
        showFragment(contentFragment);
        selectTab(R.id.tab_home);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back, so the count is fetched again. The answer comes to
        // NoteCallback.showMessage.
        notePresenter.loadPromotionUnreadCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
    }

    /**
     * All changes go into one transaction. The fragment on show is hidden, and the new one is
     * shown if it was added before, or added to main_container the first time. Fragments are
     * hidden rather than removed, so they keep their views.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment);
        }
        transaction.commit();
        // Set right after commit, which runs later on the main thread, so the next call already
        // hides the right fragment.
        currentFragment = fragment;
    }

    private void selectTab(int tabId) {
        for (TextView tab : tabs) {
            tab.setSelected(tab.getId() == tabId);
            tab.setTextColor(getResources().getColor(tab.getId() == tabId ? R.color.main_tab_selected : R.color.main_tab_normal));
        }
        // Only the mine tab swaps the two layouts. currentFragment is left unchanged, so leaving
        // the mine tab brings the fragment's container back.
        mainContainer.setVisibility(tabId == R.id.tab_mine ? View.GONE : View.VISIBLE);
        mineLayout.setVisibility(tabId == R.id.tab_mine ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                // A second tap on the visible home fragment sends the scroll-to-top broadcast,
                // limited to this package. Coming from the mine tab, the container is hidden, so
                // showFragment runs instead with the fragment already current, hiding and then
                // showing it in one transaction.
                if (currentFragment == contentFragment && mainContainer.getVisibility() == View.VISIBLE) {
                    sendBroadcast(new Intent("ContentNewsFragment").setPackage(getPackageName()));
                } else {
                    showFragment(contentFragment);
                }
                selectTab(R.id.tab_home);
                break;
            case R.id.tab_search:
                // The search and week fragments are made on their first tap and reused after that.
                if (searchFragment == null) {
                    searchFragment = new SearchNewsFragment();
                }
                showFragment(searchFragment);
                selectTab(R.id.tab_search);
                break;
            case R.id.tab_week:
                if (weekFragment == null) {
                    weekFragment = new WeekNewsFragment();
                }
                showFragment(weekFragment);
                selectTab(R.id.tab_week);
                break;
            case R.id.tab_mine:
                selectTab(R.id.tab_mine);
                break;
            case R.id.mine_order:
                startActivity(new Intent(this, MyOrderListActivity.class));
                break;
            case R.id.mine_collection:
                startActivity(new Intent(this, MyCollectionActivity.class));
                break;
            case R.id.mine_history:
                startActivity(new Intent(this, BrowseHistoryActivity.class));
                break;
            case R.id.mine_discount:
                Intent intent = new Intent(this, DiscountNotifyActivity.class);
                // The target screen receives the unread count as a String.
                intent.putExtra("num", unreadNum);
                startActivity(intent);
                break;
            case R.id.mine_branch:
                startActivity(new Intent(this, BranchListActivity.class));
                break;
            case R.id.mine_kong:
                startActivity(new Intent(this, KongLocationActivity.class));
                break;
            case R.id.mine_hotline:
                // The answer arrives in showPhoneWhatsInfo.
                settingsPresenter.loadHotline();
                break;
            case R.id.mine_note:
                // The answer arrives in NoteCallback.showNotes.
                notePresenter.loadSpecialNotes();
                break;
            case R.id.mine_pay:
                startActivity(new Intent(this, PayMethodActivity.class));
                break;
            case R.id.mine_privacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.mine_version:
                // The answer arrives in showVersion.
                settingsPresenter.checkNewestVersion();
                break;
            default:
                break;
        }
    }

    private void showUnreadNum(MessageBean bean) {
        // A null bean or a null item_total leaves unreadNum and the row text unchanged.
        if (bean != null && bean.getItem_total() != null) {
            unreadNum = bean.getItem_total();
            discountText.setText(getString(R.string.main_discount_num, unreadNum));
        }
    }

    @Override
    public void showMessageDetail(MessageBean bean) {
        // Shares the handling of NoteCallback.showMessage, so a count from either presenter
        // updates the discount row.
        showUnreadNum(bean);
    }

    @Override
    public void showPhoneWhatsInfo(PhoneWhatsBaseBean bean) {
        // Type 1 is a phone number, dialled; type 2 a WhatsApp number, opened in WhatsApp.
        new PhoneWhatsDialog(this, R.style.AppDialog, bean, getString(R.string.main_hotline), new PhoneWhatsDialog.ContactClickListener() {
            @Override
            public void onContactSelected(int position, String contact) {
                if (position == 1) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact)));
                } else {
                    // Any position other than 1 opens the wa.me link with the contact appended.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + contact)));
                }
            }
        }).show();
    }

    @Override
    public void showVersion(VersionBean version) {
        if (version == null) {
            return;
        }
        // Versions are compared as exact strings, as the splash does.
        if (AppUtils.getVersionName(this).equals(version.getVersion_number())) {
            AppUtils.showToast(this, getString(R.string.main_newest_version));
        } else {
            // Any difference, older or newer, opens the update dialog. The last argument is passed
            // as null.
            new UpdateDialog(this, R.style.BottomDialog, version.getDownload_url(),
                    version.getVersion_content(), version.getVersion_number(), null).show();
        }
    }

    @Override
    public void showUpdateResult(String result) {
        // Update results are shown in the same message dialog as errors.
        showError(result);
    }

    @Override
    public void showError(String msg) {
        // The confirm callback does nothing.
        new MessageDialog(this, R.style.AppDialog, msg, new MessageDialog.MessageConfirmListener() {
            @Override
            public void onConfirm() {
            }
        }).show();
    }

    @Override
    public void showMarkedRead(String[] images) {
        // Answers markAllPromotionRead, which this screen does not send.
    }

    /**
     * Forwards results to the outer activity: counts go to showUnreadNum and errors to its
     * showError.
     */
    private class NoteCallback implements NoteView {

        @Override
        public void showMessage(MessageBean messageBean) {
            showUnreadNum(messageBean);
        }

        @Override
        public void showNotes(List<NoteBean> items) {
            // A null list and an empty list both show a toast instead of an empty dialog.
            if (items == null || items.size() == 0) {
                AppUtils.showToast(MainActivity.this, getString(R.string.main_no_note));
                return;
            }
            NoteImageDialog noteDialog = new NoteImageDialog(MainActivity.this, items);
            noteDialog.setListener(new NoteImageDialog.NoteImageActionListener() {
                @Override
                public void onImageAction(int pos, String url) {
                    // The url comes from the tapped note, and the ACTION_VIEW intent leaves the
                    // choice of app to the system.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
            noteDialog.show();
        }

        @Override
        public void showError(String msg) {
            MainActivity.this.showError(msg);
        }

        @Override
        public void showBaseResult(BaseBean result) {
            // Answers loadDesignTourId, which this screen does not send.
        }
    }
}
