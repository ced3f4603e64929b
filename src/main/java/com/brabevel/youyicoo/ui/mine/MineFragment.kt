/*
 * Shows the user's "mine" page: a header with user info, a block of stats, and two child record
 * lists (viewing history and purchased) that swap inside R.id.container. onViewCreated sets up the
 * status view, starts the presenter and wires the clicks. The presenter answers through
 * onGetUserInfo, which fills the views and tells each registered RefreshListener and the VIP
 * listener. The fragment listens on EventBus only between onStart and onStop. A Handler message
 * refetches user info one second after the page becomes visible again.
 */
package com.brabevel.youyicoo.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import com.github.seldedor.fragment.visible
import com.github.seldedor.view.color
import com.github.seldedor.view.gone
import com.github.seldedor.view.setDrawables
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.isUserNeedLogin
import com.brabevel.youyicoo.app.common.showUpdateVersionSettingTips
import com.brabevel.youyicoo.base.BaseFragment
import com.brabevel.youyicoo.base.status.MultiStatusStrategy
import com.brabevel.youyicoo.listener.StateListener
import com.brabevel.youyicoo.data.entity.LoginResultEvent
import com.brabevel.youyicoo.data.entity.MessageTipsEvent
import com.brabevel.youyicoo.data.entity.UpdateDataEvent
import com.brabevel.youyicoo.data.protocol.UserInfo
import com.brabevel.youyicoo.ext.drawable
import com.brabevel.youyicoo.ext.switchFragment
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.module.service.MessageService
import com.brabevel.youyicoo.ui.message.MessageActivity
import com.brabevel.youyicoo.ui.mine.record.UserRecordFragment
import com.brabevel.youyicoo.ui.mine.record.createUserRecordFragment
import com.brabevel.youyicoo.ui.mine.refresh.RefreshListener
import com.brabevel.youyicoo.ui.mine.settings.SettingsActivity
import com.brabevel.youyicoo.ui.pay.PayResultHandler
import com.brabevel.youyicoo.ui.user.login.LoginActivity
import com.brabevel.youyicoo.ui.vip.viper.ViperActivity
import com.brabevel.youyicoo.util.EventBusHelper
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment(), MineView {

	///////////////////////////////////////////////////////////////////////////
	// kotlin 特性：
	// by 构建属性委托
	///////////////////////////////////////////////////////////////////////////

	private val historyFragment by lazy {
		// Lazy, so each record fragment is built once on first use and the same instance is
		// switched to and told to refresh.
		createUserRecordFragment(TYPE_HISTORY)
	}

	private val purchasedFragment by lazy {
		createUserRecordFragment(TYPE_PURCHASED)
	}

	/**
	 * Set from outside; it gets the VIP flag after each non-null user load and after a successful
	 * VIP payment.
	 */
	var rechargeViperNotifyListener: StateListener? = null

	companion object {
		/**
		 * 观看记录
		 */
		const val TYPE_HISTORY = 0

		/**
		 * 已购
		 */
		const val TYPE_PURCHASED = 1

		private const val REFRESH_DATA = 1
	}

	/**
	 * 我的 fragment logic
	 */
	override lateinit var presenter: IMinePresenter

	/**
	 * Becomes true after the first onGetUserInfo, and setUserVisibleHint schedules a refresh only
	 * after that.
	 */
	private var isInitData = false

	private var currentFragment: UserRecordFragment? = null

	/**
	 * Holds the two record fragments added in initView; each non-null user load calls
	 * notifyRefresh on every entry.
	 */
	private val listener = arrayListOf<RefreshListener>()

	/**
	 * 页面可见时收到刷新消息后重新获取用户信息
	 */
	private val handler = Handler(Handler.Callback { message ->
		if (message.what == REFRESH_DATA && visible) {
			// visible is checked again when the message arrives, because the page may have been
			// hidden during the one-second delay.
			presenter.getUserInfo()
		}
		// Returning true marks every message as handled, including ones whose what is not
		// REFRESH_DATA.
		true
	})


	override fun getLayoutId(): Int = R.layout.fragment_mine

	override fun onGetUserInfo(userInfo: UserInfo?) {
		isInitData = true
		if (null == userInfo) {
			// With no user, the stats block is hidden and the header is cleared, and neither the
			// listeners nor the VIP listener are notified.
			group.gone = true
			headerInfo.userInfo = null
		} else {
			headerInfo.userInfo = userInfo
			// The stats block is shown only for users who pass isPassedAuth.
			if (userInfo.isPassedAuth()) {
				group.gone = false

				videoCount.setText(userInfo.getVideos())

				viewCount.setText(userInfo.getHits())

				// Cuts the text of the summed balances to two places after the point without
				// rounding. For example, "12.3456" has its point at 2, and 2 < 7 - 3, so it shows
				// "12.34". "12.3" is shown as it is.
				val benefit = (userInfo.getBalance() + userInfo.getWithdrawBalance()).toString()
				val indexOfPoint = benefit.indexOf(".")
				if (benefit.isNotEmpty() && indexOfPoint != -1) {
					if (benefit.indexOf(".") < benefit.length - 3) {
						this.benefit.setText(benefit.substring(0, benefit.indexOf(".") + 3))
					} else {
						this.benefit.setText(benefit)
					}
				} else {
					this.benefit.setText(benefit)
				}

				articleCount.setText(userInfo.getArticles())
			} else {
				group.gone = true
			}

			rechargeViperNotifyListener?.notify(userInfo.isVip())
			listener.forEach {
				it.notifyRefresh()
			}
		}
	}


	override fun onStart() {
		super.onStart()
		// Sticky events posted while the fragment is stopped are delivered at the next
		// registration here.
		EventBusHelper.registerIfAbsent(this)
	}

	override fun onStop() {
		super.onStop()
		EventBusHelper.unregisterIfRegistered(this)
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	fun receiveLoginResult(loginSuccessEvent: LoginResultEvent) {
		// The sticky event is removed first, so it is handled once and not delivered again at the
		// next onStart.
		EventBusHelper.removeStickyEvent(loginSuccessEvent)
		// isInitView guards against presenter callbacks touching views that don't exist yet.
		if (loginSuccessEvent.result && isInitView) {
			presenter.start()
			EventBusHelper.post(UpdateDataEvent())
			MessageService.start(context)
		}
	}

	/**
	 * 收到新消息提示时显示标题栏的消息提示
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	fun receiveHasMessageTipsEvent(hasMessageTipsEvent: MessageTipsEvent) {
		EventBusHelper.removeStickyEvent(hasMessageTipsEvent)
		titleBarLayout.showMessageTips(true)
	}

	/**
	 * 可见时延迟刷新用户信息，不可见时取消刷新
	 */
	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)
		// This hint can arrive before the view exists, when titleBarLayout can't be used.
		if (!isInitView) {
			return
		}
		titleBarLayout.showSettingTips(showUpdateVersionSettingTips)
		if (isVisibleToUser && isInitData) {
			/**
			 * 用户界面从新可见
			 */
			val message = Message()
			message.what = REFRESH_DATA
			// If the page is hidden within this second, the else branch removes the pending
			// message and the refetch does not happen.
			handler.sendMessageDelayed(message, 1000L)
		} else {
			/**
			 * 用户界面不可见
			 */
			handler.removeMessages(REFRESH_DATA)
		}
	}

	/**
	 * 初始化个人中心页面
	 */
	private fun initView() {
		listener.add(historyFragment)
		listener.add(purchasedFragment)
		childFragmentManager.switchFragment(historyFragment, R.id.container)
		currentFragment = historyFragment
		updateSelected(viewHistory, true, R.drawable.ic_view_history, R.drawable.ic_history_un_selected)
		viewHistory.setOnClickListener {
			updateSelected(viewHistory, true, R.drawable.ic_view_history, R.drawable.ic_history_un_selected)
			updateSelected(minePurchased, false, R.drawable.ic_purchased_selected, R.drawable.ic_purchased)
			childFragmentManager.switchFragment(historyFragment, R.id.container)
			currentFragment = historyFragment
		}
		minePurchased.setOnClickListener {
			// When login is needed, the login page opens and the tab stays unchanged.
			if (isUserNeedLogin()) {
				startActivity(Intent(context, LoginActivity::class.java))
			} else {
				// Both icon ids are the same here because an unselected call only uses
				// unSelectIcon.
				updateSelected(viewHistory, false, R.drawable.ic_history_un_selected, R.drawable.ic_history_un_selected)
				updateSelected(minePurchased, true, R.drawable.ic_purchased_selected, R.drawable.ic_purchased)
				childFragmentManager.switchFragment(purchasedFragment, R.id.container)
				currentFragment = purchasedFragment
			}
		}
		headerInfo.userInfoClick = {
			if (isUserNeedLogin()) {
				startActivity(Intent(context, LoginActivity::class.java))
			}
		}
		headerInfo.openVipClick = {
			UserContext.enterPage(context) {
				// Started from the fragment so the payment result comes back to this fragment's
				// onActivityResult.
				ViperActivity.start(this@MineFragment)
			}
		}
		titleBarLayout.settingClick = {
			startActivity(Intent(context, SettingsActivity::class.java))
			titleBarLayout.showSettingTips(false)
			showUpdateVersionSettingTips = false
		}
		titleBarLayout.messageClick = {
			UserContext.enterPage(context) {
				val intent = Intent(this, MessageActivity::class.java)
				// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
				if (this !is Activity) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				}
				this.startActivity(intent)
				titleBarLayout.showMessageTips(false)
			}

		}
		titleBarLayout.showSettingTips(showUpdateVersionSettingTips)
	}

	/**
	 * Sets the background, text color and top drawable for one tab, using selectIcon or
	 * unSelectIcon according to selected.
	 */
	private fun updateSelected(textView: TextView, selected: Boolean, selectIcon: Int, unSelectIcon: Int) {
		if (selected) {
			textView.context.run {
				textView.setBackgroundColor(color(R.color.color_mine_record_bg_selected))
				textView.setTextColor(color(R.color.color_mine_record_text_color_selected))
				textView.setDrawables(top = this.drawable(selectIcon))
			}
		} else {
			textView.context.run {
				textView.setBackgroundColor(color(R.color.color_mine_record_bg_un_selected))
				textView.setTextColor(color(R.color.color_mine_record_text_color_un_selected))
				textView.setDrawables(top = this.drawable(unSelectIcon))
			}
		}
	}

	/**
	 * 处理支付结果，开通会员成功后更新会员状态
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// After success, the cached user is marked VIP in place without a refetch, and the
		// listener is notified only if the user was not VIP before.
		PayResultHandler.checkViperRechargeResult(requestCode, resultCode) { isSuccess ->
			if (isSuccess) {
				/**
				 * 支付成功
				 */
				headerInfo.userInfo?.let {
					if (!it.isVip()) {
						/**
						 * 用户购买会员成功
						 */
						it.setUserVip(true)
						rechargeViperNotifyListener?.notify(true)
					}
				}
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		statusView = MultiStatusStrategy(stateView) {
			false
		}
		presenter.start()
		// initView runs after presenter.start, so the refresh list is filled only after loading
		// has begun.
		initView()
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Removing every pending message stops a delayed refresh from calling the presenter after
		// the fragment is destroyed.
		listener.clear()
		handler.removeCallbacksAndMessages(null)
	}
}
