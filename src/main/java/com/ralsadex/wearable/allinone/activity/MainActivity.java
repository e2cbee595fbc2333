/*
 * Hosts the app's main screen: a bottom navigation bar over one container in which the home,
 * account and social fragments are each added once and then shown or hidden. Tabs change from the
 * bar's clicks or from the page saved through SkipUtil, and every switch saves the chosen page
 * back. Bus events named in registerCallbus arrive in updateEvent. They drive a touch-blocking
 * overlay over the bar, an update prompt limited to once per day, and a survey dialog.
 */
package com.ralsadex.wearable.allinone.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ralsadex.wearable.allinone.R;
import com.example.commondataprivacy.utils.AppManager;
import com.ralsadex.wearable.allinone.home.HomeFragment;
import com.ralsadex.wearable.allinone.me.AccountFragment;
import com.ralsadex.wearable.allinone.social.SocialFragment;
import com.ralsadex.wearable.allinone.view.SurveyDialog;
import com.ralsadex.wearable.familywatch.HelpInfoActivity;
import com.ralsadex.wearable.model.database.model.MessageDBEntity;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.sync.SurveyResponse;
import com.ralsadex.wearable.model.manager.account.AccountModel;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.fota.FotaPresenter;
import com.ralsadex.wearable.presenter.sync.SyncPresenter;
import com.ralsadex.wearable.presenter.update.GooglePlayStore;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.view.activity.CallBusActivity;
import com.ralsadex.wearable.view.navigation.BottomNavigation;
import com.ralsadex.wearable.view.navigation.NavigationListener;

import java.util.Date;

public class MainActivity extends CallBusActivity implements NavigationListener {

	/**
	 * The three tab fragments stay null until switchFragment either picks up an instance restored
	 * by the fragment manager or creates and adds a new one; after that the same instances are
	 * reused for every switch.
	 */
	private HomeFragment homeFragment = null;
	private AccountFragment meFragment 	= null;
	private SocialFragment socialFragment	= null;
	private BottomNavigation bottomNavigationBar;
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; with the starting
	 * zero, the first press always shows the hint.
	 */
	private long mClickTime = 0;
	/**
	 * Created on the first usable check_survey event and never cleared here, so later survey
	 * events during this activity's life open no second dialog.
	 */
	private SurveyDialog surveyDialog;
	
	@Override
	protected String[] registerCallbus() {
		// Each name is matched by string in updateEvent, so a name added here also needs a branch
		// there.
		return new String[]{ "bus_gui_show_bottom_true", "bus_gui_show_bottom_false",
				"check_app_new_version", "check_survey"};
	}

	@Override
	protected void initTitle() {
		setTitleBarVisibility(View.GONE);
	}

	@Override
	protected void initView() {
		bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
		// Only two items are added, home at index 0 and account at index 1, matching the page
		// numbers switchFragment uses for those tabs.
		bottomNavigationBar
				.addItem(R.drawable.common_tab_home_selector, R.string.button_menu_home)
				.addItem(R.drawable.common_tab_me_selector, R.string.button_menu_account)
				.setNavigationListener(this).setItemChecked(0).init();
		
		// Restores the tab last saved by switchFragment, so the app reopens on the same tab.
		switchFragment(SkipUtil.getMainPage(this));

		FotaPresenter.checkVersion(getApplication());

		SharedPreferenceUtils.putBoolean(this,"is_show_survey",false);
	}
	
	@Override
	protected int getLayout() {
		return R.layout.activity_main;
	}
	
	@Override
	protected void updateView() {
		// When key_is_navigate is set the home tab is forced; otherwise the last saved tab is
		// shown again.
		if(Boolean.valueOf(SharedPreferenceUtils.getBoolean(this,"key_is_navigate"))){
			switchFragment(0);
		}else {
			switchFragment(SkipUtil.getMainPage(this));
		}
		// The current Firebase messaging token is sent to the server on every view update.
		AccountModel.getInstance().sendTokenToServer(FirebaseInstanceId.getInstance().getToken());
	}

	@Override
	protected void updateEvent(String eventType, BaseResponse response, Object... args) {
		if (eventType.equals("bus_gui_show_bottom_true")) {
			showGuide(true);
		}
		if (eventType.equals("bus_gui_show_bottom_false")) {
			showGuide(false);
		}
		if (eventType.equals("check_app_new_version")) {
			checkAppNewVersion();
		}
		if (eventType.equals("check_survey")) {
			// The survey payload is expected as the first extra argument; showSurvey ignores it
			// unless it is a SurveyResponse.
			showSurvey(args[0]);
		}
	}

	@Override
	public void onBadgeRemove(int index) {
	}

	@Override
	public void onItemClick(int index) {
		switchFragment(index);
	}

	/**
	 * Page 0 is home, 1 account and 2 social; any other value takes the default branch and shows
	 * home, while the value itself is still saved and passed to the bar.
	 */
	private void switchFragment(int page) {
		// Saving first keeps the chosen page across restarts, since initView and updateView read
		// it back through SkipUtil.
		SkipUtil.saveMainPage(this, page);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// After the activity is recreated, the restored tab fragments are taken up again.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof HomeFragment) homeFragment = (HomeFragment) fragment;
			else if (fragment instanceof AccountFragment) meFragment = (AccountFragment) fragment;
			else if (fragment instanceof SocialFragment) socialFragment = (SocialFragment) fragment;
		}
		// Only fragments not recovered above are added, so the container never holds two instances
		// of a tab; all three stay attached and are toggled with hide and show.
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
			transaction.add(R.id.main_layout_fragment, homeFragment);
		}
		if (meFragment == null) {
			meFragment = new AccountFragment();
			transaction.add(R.id.main_layout_fragment, meFragment);
		}
		if (socialFragment == null) {
			socialFragment = new SocialFragment();
			transaction.add(R.id.main_layout_fragment, socialFragment);
		}
		switch (page) {
		case 0:
			// The home fragment receives its own saved inner page before it is shown.
			homeFragment.setPage(SkipUtil.getHomePage(this));
			// commitAllowingStateLoss lets the switch run even after the activity's state was
			// saved, at the cost of the change not being kept in that saved state.
			transaction.hide(meFragment).hide(socialFragment).show(homeFragment).commitAllowingStateLoss();
			break;
		case 1:
			transaction.hide(homeFragment).hide(socialFragment).show(meFragment).commitAllowingStateLoss();
			break;
		case 2:
			transaction.hide(meFragment).hide(homeFragment).show(socialFragment).commitAllowingStateLoss();
			break;
		default:
			transaction.hide(meFragment).hide(socialFragment).show(homeFragment).commitAllowingStateLoss();
			break;
		}
		
		bottomNavigationBar.setItemChecked(page);
	}

	@Override
	public void onBackPressed() {
		// Double press to exit: for example, presses at 10000 and 11500 ms exit, while presses at
		// 10000 and 12500 ms show the hint twice, since 2500 exceeds 2000.
		if (System.currentTimeMillis() - mClickTime > 2000) {
			CommonUtil.showMessage(this, R.string.click_again_to_exit);
			mClickTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
			// After the normal back handling, every activity tracked by AppManager is finished and
			// key_is_navigate is reset, so the next start no longer forces the home tab.
			AppManager.getAppManager(getApplication()).finishAllActivity();
			SharedPreferenceUtils.putBoolean(this,"key_is_navigate",false);
		}
	}

	/**
	 * 显示空白的蒙版，会导致整个页面不可点击了
	 * @param isShow
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void showGuide(boolean isShow) {
		View guideView = this.findViewById(R.id.guide_bottom_bac);
		// The listener consumes every touch, so while the overlay is visible nothing beneath it
		// can be tapped.
		guideView.setOnTouchListener((v, event) -> true);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guideView.getLayoutParams();
		// The overlay takes the bar's measured height, which is zero until the bar has been
		// measured.
		params.height = bottomNavigationBar.getMeasuredHeight();
		guideView.setLayoutParams(params);
		guideView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置蒙版高度
	 */
	private void setGuideHeight() {
		View guideView = this.findViewById(R.id.guide_bottom_bac);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guideView.getLayoutParams();
		params.height = bottomNavigationBar.getMeasuredHeight();
		guideView.setLayoutParams(params);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Resizes the overlay on each focus change so it follows the bar's measured height even
		// while hidden.
		setGuideHeight();
	}

	private void showSurvey(Object obj){
		if (obj instanceof SurveyResponse) {
			SurveyResponse surveyResponse = (SurveyResponse) obj;
			// The dialog and its listeners are built once, and the lambdas capture this first
			// surveyResponse, so its url and id are the ones used on confirm or opt-out.
			if (surveyDialog == null) {
				surveyDialog = new SurveyDialog(MainActivity.this);
				surveyDialog.setOnConfirmListener(() -> {

					Intent intent = new Intent(MainActivity.this,HelpInfoActivity.class);
					intent.putExtra("help_url", surveyResponse.getSurvey_url());
					startActivity(intent);
				});
				surveyDialog.setOnNoMoreListener(() -> {
					// Opting out both informs the server through SyncPresenter and keeps a local
					// message record pointing at the survey.
					SyncPresenter.getInstance().noMoreSurvey(surveyResponse.getSurvey_id());
					addToSurvey(surveyResponse.getSurvey_id(),surveyResponse.getSurvey_url());
				});
				surveyDialog.showDialog();
			}
		}
	}

	private void addToSurvey(String surveyId,String surveyUrl){
		// The survey id and url go into the from_name and fromWhere fields, and msg_id is the
		// current time in milliseconds as a string.
		MessageDBEntity dbEntity = new MessageDBEntity();
		dbEntity.setGid(AccountPresenter.getInstance().getUid());
		dbEntity.setContent(getString(R.string.survey_notice_content));
		dbEntity.setCtime(System.currentTimeMillis());
		dbEntity.setMsg_id(System.currentTimeMillis()+"");
		dbEntity.setNotice(1025);
		dbEntity.setType(2);
		dbEntity.setFrom_name(surveyId);
		dbEntity.setFromWhere(surveyUrl);
		dbEntity.save();
	}
	/**
	 * 检查新版本
	 */
	private void checkAppNewVersion(){
		GooglePlayStore googlePlayStore = new GooglePlayStore(this);
		googlePlayStore.setCheckVersionListener((currentVersion, latestVersion, isHasNeWversion)-> {
			//是否有新版本
			if (isHasNeWversion) {

				Date date = new Date();
				// Rounds now down to the start of its UTC day, 86400000 ms being one day; for
				// example 90000000 becomes 86400000.
				long time_millis = date.getTime()  - date.getTime() % 86400000L ;
				//两次弹框至少间隔一天
				long time = time_millis - SharedPreferenceUtils.getLong(this, "last_show_new_version");
				// The stored value is a day start, so the dialog shows at most once per day: a
				// second check the same day gives time 0 and is skipped, while one on the next day
				// gives 86400000.
				if(time > 0){
					SharedPreferenceUtils.putLong(this, "last_show_new_version", time_millis);
					googlePlayStore.showNewVersionDlg();
				}
			}
		});
		// The listener is registered before the check starts so its result is handled.
		googlePlayStore.checkNewVersion();
	}
}
