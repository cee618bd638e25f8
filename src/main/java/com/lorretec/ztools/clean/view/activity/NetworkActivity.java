/*
 * Runs a network speed test on a dial, then reveals a timed series of optimisation rows and a
 * random boost percentage, ending on an ad result screen. If the stored timestamp is under five
 * minutes old, onCreate skips the test and goes straight to the result screen. Otherwise
 * NetworkManager runs the test and reports through the OnScanListener callbacks. Progress moves
 * the dial, and both finish and failure call upIng. upIng reveals the rows step by step, shows the
 * percentage, saves the timestamp and opens the result screen. maxUpNuber and netWorkResult, set
 * in onScanFinish, feed upIng's final step.
 */
package com.lorretec.ztools.clean.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretec.ztools.clean.db.MMKManager;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.ui.widget.RoundIndicatorView2;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.pellenia.ztools.utils.OnScanListener;
import com.pellenia.ztools.utils.networks.NetworkManager;
import com.pellenia.ztools.utils.networks.NewSpeedBean;
import com.pellenia.ztools.utils.task.TaskManager;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.upward.all.clean.R;

import java.util.List;
import java.util.Random;

public class NetworkActivity extends Activity implements View.OnClickListener, OnScanListener<NewSpeedBean> {

    private CommonHeaderView mHeaderView;

    private RoundIndicatorView2 roundIndicatorView;
    private Handler myHander = new Handler();
    RelativeLayout mRelativeLayoutMsg;
    RelativeLayout mRelativeLayoutMsgItem;
    ImageView mImageViewNet1;
    ImageView mImageViewQOS;
    ImageView mImageViewApps;

    TextView mTextViewNet1;
    TextView mTextViewQOS;
    TextView mTextViewApps;

    TextView mTextViewUpNumber;
    TextView mTextViewUpMsg;

    boolean testing = false;
    boolean testend = false;
    boolean endup = false;

    /**
     * Result list from onScanFinish, null until then; the max receive speed of its final entry
     * sets the dial.
     */
    List<NewSpeedBean> netWorkResult = null;

    /**
     * Upper bound for the random boost: between 10 and 19 after onScanFinish, 0 before it.
     */
    int maxUpNuber;

    /**
     * Stores the epoch milliseconds of the last completed run in the MMKV store; reads default to
     * 0 when nothing has been written.
     */
    public static final String MMKV_KEY_LAST_CLEANER_TIME = "LAST_CLEANER_TIME";

    // 5分钟 只计算一次；
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_networks);

        roundIndicatorView = findViewById(R.id.riv_view_testing);
        roundIndicatorView.setCurrentNum(0);

        mRelativeLayoutMsg = this.findViewById(R.id.cleaner_rlayout_showmsg);
        mRelativeLayoutMsgItem = this.findViewById(R.id.cleaner_rlayout_showmsg_item);

        mTextViewNet1 = this.findViewById(R.id.cleaner_tv_net1);
        mTextViewQOS = this.findViewById(R.id.cleaner_tv_netqos);
        mTextViewApps = this.findViewById(R.id.cleaner_tv_netapp);

        mImageViewNet1 = this.findViewById(R.id.cleaner_tv_net1_pic);
        mImageViewQOS = this.findViewById(R.id.cleaner_tv_netqos_pic);
        mImageViewApps = this.findViewById(R.id.cleaner_tv_netapp_pic);

        mTextViewUpNumber = this.findViewById(R.id.cleaner_tv_upnumber);
        mTextViewUpMsg = this.findViewById(R.id.cleaner_tv_upnumber_2);

        mHeaderView = findViewById(R.id.tool_bar);
        mHeaderView.setOnIconClickListener(new HeaderClickListener());

        long lastCleanMmkv = MMKManager.getInstance().getMMKDB().decodeLong(MMKV_KEY_LAST_CLEANER_TIME, 0);

        // 1000 * 60 * 5 is 300000 ms. With no stored value the default 0 makes the gap huge, so a
        // first visit always tests. A run saved 120000 ms ago instead shows the no-boost result
        // and closes.
        if (System.currentTimeMillis() - lastCleanMmkv < (1000 * 60 * 5)) {
            CommonWidgetUtil.showAdResultActivity(this, getString(R.string.main_tool_netspeed_title), getString(R.string.main_tool_netspeed_no_uping));
            finish();
        } else {
            startTestNetwork();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    private class HeaderClickListener extends CommonHeaderView.OnIconClickListener {

        @Override
        public void onLeftIconClick(View view) {
            super.onLeftIconClick(view);
            TrackUtils.track("network_back");
            NetworkActivity.this.finish();
        }
    }

    /**
     * Shows the first row at once. After 1000 ms it shows the QOS row, completes it 2000 ms later
     * and shows the app row, completes that 1000 ms later and shows the percentage, then opens the
     * result screen 2000 ms later unless the user has left.
     */
    private void upIng() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRelativeLayoutMsg.setVisibility(View.VISIBLE);
                mImageViewNet1.setVisibility(View.VISIBLE);
                mTextViewNet1.setText(R.string.main_tool_netspeed_uping01);
            }
        });

        // The UI changes are wrapped in runOnUiThread, so they do not depend on which thread runs
        // this callback. The waits between them run on the pool thread.
        TaskManager.getInstance().run_proxyDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTextViewNet1.setText(R.string.main_tool_netspeed_uping01_end);
                        mImageViewNet1.setImageDrawable(getDrawable(R.drawable.cleaner_common_network_ok));

                        mImageViewQOS.setVisibility(View.VISIBLE);

                        mTextViewQOS.setText(R.string.main_tool_netspeed_upingQOS);
                    }
                });

                try {
                    // If interrupted, the stack trace is printed and the next step simply runs
                    // early.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTextViewQOS.setText(R.string.main_tool_netspeed_upingQOS_end);
                        mImageViewQOS.setImageDrawable(getDrawable(R.drawable.cleaner_common_network_ok));
                        mImageViewApps.setVisibility(View.VISIBLE);

                        mTextViewApps.setText(R.string.main_tool_netspeed_upingAPP);
                    }
                });

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTextViewApps.setText(R.string.main_tool_netspeed_upingAPP_end);
                        mImageViewApps.setImageDrawable(getDrawable(R.drawable.cleaner_common_network_ok));

                        // maxUpNuber stays 0 when the scan failed
                        int nextInt = maxUpNuber > 0 ? new Random().nextInt(maxUpNuber) : 0;
                        // Raises the lower half of the range. With maxUpNuber 15 the draw is 0 to
                        // 14, and draws below 7 get 3 added: 5 becomes 8, while 12 stays 12.
                        if (nextInt < maxUpNuber / 2) {
                            nextInt = nextInt + maxUpNuber / 5;
                        }
                        // nextInt is reassigned above, so the inner Runnable captures this
                        // effectively final copy instead.
                        int finalUpNum = nextInt;

                        mTextViewUpMsg.setText(R.string.main_tool_netspeed_UpMsg);
                        mTextViewUpNumber.setText(nextInt + "%");

                        if (netWorkResult != null && netWorkResult.size() > 0) {
                            // The cast applies to getMaxRcv before the multiply, and integer
                            // division follows. A max of 500.7 with an 8 percent boost gives 500 *
                            // 108 / 100 = 540.
                            int rcvv = (int) netWorkResult.get(netWorkResult.size() - 1).getMaxRcv() * (nextInt + 100) / 100;

                            roundIndicatorView.setCurrentNumAnim(rcvv);
                        }

                        // Saved here, once the app row completes, so the five-minute check in
                        // onCreate counts from the end of a run.
                        MMKManager.getInstance().getMMKDB().encode(MMKV_KEY_LAST_CLEANER_TIME, System.currentTimeMillis());
                        endup = true;

                        TaskManager.getInstance().run_proxyDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The user left meanwhile: no result screen.
                                if (isFinishing()) {
                                    return;
                                }
                                CommonWidgetUtil.showAdResultActivity(NetworkActivity.this, getString(R.string.main_tool_netspeed_end), getString(R.string.main_tool_netspeed_UpMsg2) + finalUpNum + "%");
                                NetworkActivity.this.finish();
                            }
                        }, 2000);

                    }
                });


            }
        }, 1000);

    }

    private void startTestNetwork() {
        // Results come back through this activity's OnScanListener methods.
        NetworkManager.getInstance(this).testNetWork(this);
    }

    @Override
    public void onScanStart() {
        testing = true;
        testend = false;
    }

    @Override
    public void onScanProgress(String msg, final NewSpeedBean result) {
        // Null results are ignored; each other result moves the dial to its receive speed,
        // truncated to an int.
        if (result != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("---->" + (int) result.getSpeedRcv());
                    roundIndicatorView.setCurrentNumAnim((int) result.getSpeedRcv());
                }
            });

        }
    }

    @Override
    public void onScanPackage(NewSpeedBean result) {
    }

    @Override
    public void onScanFinish(final List<NewSpeedBean> result) {
        netWorkResult = result;
        testing = false;
        testend = true;

        // nextInt(20) gives 0 to 19, and values below 10 get 10 added, so the bound ends between
        // 10 and 19; a draw of 4 becomes 14.
        maxUpNuber = new Random().nextInt(20);
        if (maxUpNuber < 10) {
            maxUpNuber = 10 + maxUpNuber;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 当有结果返回的时候，显示出来；
                if (netWorkResult != null && netWorkResult.size() > 0) {
                    roundIndicatorView.setCurrentNumAnim((int) netWorkResult.get(netWorkResult.size() - 1).getMaxRcv());
                    mTextViewUpNumber.setText(maxUpNuber + "%");
                    mRelativeLayoutMsg.setVisibility(View.VISIBLE);
                }
            }
        });

        // upIng reads maxUpNuber and netWorkResult in its final step, and both are assigned above
        // before it is called.
        upIng();
        TrackUtils.track("network_finish");
    }

    @Override
    public void onScanFailure(String errMsg) {

        testing = false;
        testend = true;

        // Failure still plays the full upIng sequence and result screen; with no finished scan,
        // that final step leaves the dial where it is.
        upIng();

    }
}
