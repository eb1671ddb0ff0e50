/*
 * Screen where the user picks a notification sound and a delay, then sends a fake notification.
 * The radio group writes the sound choice into type and the spinner writes the delay in
 * milliseconds into time; Push reads both. With no delay it plays one of two preloaded
 * MediaPlayers at once. With a delay it shows a countdown fragment and starts ScheduleNotiService
 * in the foreground. Every resume rebinds to that service if it is running and shows a countdown
 * from the service's current time; every pause pops the countdown fragments and unbinds.
 */
package com.vu.nguyen.fakechatmessageprank.ui.Notification;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vu.nguyen.fakechatmessageprank.Ads.RewardUtils;
import com.vu.nguyen.fakechatmessageprank.Interface.AdRewardCloseListenner;
import com.vu.nguyen.fakechatmessageprank.Interface.CallInterface;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Service.ScheduleNotiService;
import com.vu.nguyen.fakechatmessageprank.base.BaseActivity;
import com.vu.nguyen.fakechatmessageprank.ui.FragmentCallTimer;
import com.vu.nguyen.fakechatmessageprank.ui.gold.FakeChatGold;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;
import com.vu.nguyen.fakechatmessageprank.utils.StatusBarUtil;

public class PushNotification extends BaseActivity implements CallInterface {
    LinearLayout lnBack;
    LinearLayout lnPush;
    ImageView imgBack;
    RadioGroup rdgNotiType;
    RadioButton rdOnce;
    RadioButton rdRie;
    MediaPlayer OnceOnly;
    MediaPlayer reiteratively;
    Spinner spinnerTime;
    /**
     * Sound choice read by Push: 1 selects the once-only sound and any other value the repeating
     * one; it starts at 1 to match rdOnce, which initView checks.
     */
    int type = 1;
    /**
     * Delay in milliseconds from the spinner; 0 makes Push play the sound at once instead of
     * scheduling it.
     */
    int time = 0;
    private boolean darkTheme;
    TextView txtCrNo;

    ConstraintLayout conParrent;

    FragmentCallTimer fragmentCallTimer;
    /**
     * True from a successful bindService call until onPause unbinds or the service disconnects; it
     * guards unbindService.
     */
    private boolean mBounded;
    ScheduleNotiService service;
    /**
     * Rebuilt on each resume that finds the service running, and passed to unbindService in
     * onPause.
     */
    ServiceConnection connection;
    Window window;
    private AlertDialog dialogViewAds;


    @Override
    protected void darkTheme() {

    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_push_notification;
    }

    @Override
    protected void lightTheme() {

    }

    @Override
    protected void mapping() {
        lnBack = findViewById(R.id.lnBack);
        lnPush = findViewById(R.id.ln_push);
        imgBack = findViewById(R.id.ivBack);
        rdgNotiType = findViewById(R.id.rdg_call_option);
        rdOnce = findViewById(R.id.rd_incoming);
        rdRie = findViewById(R.id.rd_outgoing);
        spinnerTime = findViewById(R.id.spinner_time);
        conParrent = findViewById(R.id.consParent);
        txtCrNo = findViewById(R.id.txt_create_a_call);
    }

    @Override
    protected void onCreated() {
        // initView checks rdOnce before setListenner attaches the radio listener, so that check
        // fires no callback and type keeps its default of 1.
        initView();
        setValues();
        setListenner();
        setEvent();
        StatusBarUtil.changeStatusBarColor(getWindow(), "#ff625b");
    }

    private void initView() {
        rdOnce.setChecked(true);
        // MediaPlayer.create returns a prepared player, so Push can call start on it directly;
        // both players live until onDestroy releases them.
        OnceOnly = MediaPlayer.create(this, R.raw.onceonly);
        reiteratively = MediaPlayer.create(this, R.raw.reiteratively);
        window = getWindow();
    }

    private void setListenner() {
        rdgNotiType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any other checked id, such as rd_outgoing, selects the repeating sound.
                if (checkedId == R.id.rd_incoming) {
                    type = 1;
                } else {
                    type = 2;
                }
            }
        });
        spinnerTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Maps the spinner position to a delay; for example, position 4 gives 3 * 60000 =
                // 180000 ms, three minutes. Position 0 and any unlisted position fall to the
                // default and give 0, an immediate sound. The positions must follow the order of
                // entries in R.array.feedback_type_arra.
                switch (position) {
                    case 1:
                        time = 10000;
                        break;
                    case 2:
                        time = 30000;
                        break;
                    case 3:
                        time = 60000;
                        break;
                    case 4:
                        time = 3 * 60000;
                        break;
                    case 5:
                        time = 5 * 60000;
                        break;
                    case 6:
                        time = 10 * 60000;
                        break;
                    case 7:
                        time = 30 * 60000;
                        break;
                    case 8:
                        time = 60 * 60000;
                        break;
                    default:
                        time = 0;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setValues() {
        // The entries come from the array resource; their order decides which delay the listener
        // picks for each position.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.feedback_type_arra,
                R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTime.setAdapter(adapter);
    }

    private void setEvent() {
        lnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backListenner();
            }
        });
        lnPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Push();
            }
        });
    }

    private void Push() {
        if (time == 0) {
            // no delay: play the notification sound right away
            if (OnceOnly.isPlaying()) {
                // A sound that is playing is paused and rewound, so the next start plays from the
                // beginning. Both players are reset, so only the selected one sounds.
                OnceOnly.pause();
                OnceOnly.seekTo(0);
            }
            if (reiteratively.isPlaying()) {
                reiteratively.pause();
                reiteratively.seekTo(0);
            }
            if (type == 1) {
                OnceOnly.start();
            } else {
                reiteratively.start();
            }
        } else {
            // The countdown starts from the full delay. The service gets that delay as a decimal
            // string in "inputExtra", the sound as "onceonly" or "reiteratively", and the action
            // "start".
            createFragment(time);
            Intent intent = new Intent(PushNotification.this, ScheduleNotiService.class);
            intent.putExtra("inputExtra", "" + time);
            intent.putExtra("type", type == 1 ? "onceonly" : "reiteratively");
            intent.setAction("start");
            ContextCompat.startForegroundService(this, intent);
        }
    }

    private void backListenner() {
        // Closing the screen leaves a scheduled service running; the next visit picks it up in
        // checkServiceIsRunning.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer fragments are removed whenever the activity pauses; onResume rebinds to a
        // running service and shows a fresh countdown.
        stopTimer();
        // mBounded is set once bindService succeeds, so a bind whose callback has not come yet is
        // undone too.
        if (mBounded) {
            unbindService(connection);
            mBounded = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause. A countdown fragment is rebuilt on each resume because onPause pops
        // the old one.
        checkServiceIsRunning();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Both players are released here, where the screen is done with them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnceOnly.release();
        reiteratively.release();
    }

    private void checkServiceIsRunning() {
        // Binds only when the service already runs, so visiting the screen never creates the
        // service just to bind to it.
        if (isMyServiceRunning(ScheduleNotiService.class)) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className,
                                               IBinder binder) {
                    // Assumes the service returns its LocalBinder from onBind; the cast fails for
                    // any other binder.
                    ScheduleNotiService.LocalBinder mLocalBinder = (ScheduleNotiService.LocalBinder) binder;
                    mBounded = true;
                    service = mLocalBinder.getServerInstance();
                    // The countdown starts from the service's current time rather than the
                    // original delay, so it follows the remaining time after a pause.
                    createFragment(service.getCurrentTime());
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    mBounded = false;
                    service = null;
                    Log.d("hhh", "onServiceDisconnected");
                }
            };

            Intent mIntent = new Intent(PushNotification.this, ScheduleNotiService.class);
            // bindService returns true once the request is accepted. Setting mBounded here lets
            // onPause unbind even before onServiceConnected has run.
            mBounded = bindService(mIntent, connection, BIND_AUTO_CREATE);
        }
    }

    private void createFragment(long currentTime) {
        //add fragment to your Activity
        FragmentManager manager = getSupportFragmentManager();
        // Each call adds a new fragment and a back stack entry, so stopTimer can remove every
        // countdown by popping the stack.
        FragmentTransaction transaction = manager.beginTransaction().
                setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                        R.anim.fade_in, R.anim.fade_out);
        // The fragment gets this activity as its CallInterface, so it can call stopTimer or the
        // toCallActivity callbacks; "noti" is passed as its mode string.
        fragmentCallTimer = new FragmentCallTimer(currentTime, PushNotification.this, "noti");
        transaction.add(R.id.fragment_container, fragmentCallTimer, "fragmentCallTimer");
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets the commit go through even when the bind callback arrives
        // after the activity state is saved, at the cost of losing the transaction if the state is
        // restored.
        transaction.commitAllowingStateLoss();
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(
                Context.ACTIVITY_SERVICE);
        // Compares each running service's class name with the requested class; any match returns
        // true, and an empty list returns false.
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void stopTimer() {
        // popBackStack only queues a pop, so the entry count does not shrink during the loop; the
        // loop queues one pop per entry present at the start, for example two pops for two
        // countdown fragments.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            FragmentManager fm = getSupportFragmentManager();
            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                try {
                    fm.popBackStack();
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void toCallActivity(String callNumber) {
        stopTimer();
    }

    @Override
    public void toCallActivityFromFragment(String callNumber) {
        stopTimer();
    }

    private void viewAdsVideoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);

        ViewGroup viewGroup = findViewById(com.google.android.material.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_view_ads_video, viewGroup, false);

        builder.setView(dialogView);
        dialogViewAds = builder.show();
        dialogViewAds.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout lnAdd = dialogViewAds.findViewById(R.id.ln_add);
        LinearLayout lnClose = dialogViewAds.findViewById(R.id.ln_close);
        TextView txtTheMax = dialogViewAds.findViewById(R.id.txt_the_max);
        TextView txtNum = dialogViewAds.findViewById(R.id.txt_num);
        LinearLayout lnGold = dialogViewAds.findViewById(R.id.ln_gold);

        txtTheMax.setText(getResources().getString(R.string.TodayNoti));
        txtNum.setText("+10");

        lnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogViewAds.dismiss();
            }
        });
        lnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RewardUtils.getInstance().showRewardAd(new AdRewardCloseListenner() {
                    @Override
                    public void onReward() {
                        PrefManager.getInstance().put("maxNoti", 10);
                        dialogViewAds.dismiss();
                        Toask();
                    }

                    @Override
                    public void onDimmis() {
                    }
                }, PushNotification.this);

            }
        });

        lnGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogViewAds.dismiss();
                Intent intent = new Intent(PushNotification.this, FakeChatGold.class);
                startActivity(intent);
            }
        });
    }

    void Toask() {
        Toast.makeText(this, "+10", Toast.LENGTH_LONG).show();
    }
}
