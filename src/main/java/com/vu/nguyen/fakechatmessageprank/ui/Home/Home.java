/*
 * Home screen activity: it starts the mobile ads SDK and the interstitial helper, binds views,
 * applies the stored light or dark colours to the side drawer, wires the clicks and starts looping
 * shake animations on the four feature icons. The chat tile opens its screen directly, while the
 * call, video and notification tiles open theirs only from the interstitial's close callback. The
 * drawer holds rate, share, a gold screen link and a dark-mode switch whose state is kept in
 * PrefManager under "DarkMode". Mapping must run first in onCreate, because the theme, event and
 * animation methods all use the fields it assigns.
 */
package com.vu.nguyen.fakechatmessageprank.ui.Home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.BillingClient;
import com.android.facebook.ads.ub30ub3eub27ub47ub15ub43ub37ub4dub23;
import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.vu.nguyen.fakechatmessageprank.Ads.InterstitialUtils;
import com.vu.nguyen.fakechatmessageprank.Interface.AdCloseListenner;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.ui.CustomCall.CreateCustomCall;
import com.vu.nguyen.fakechatmessageprank.ui.ListConversation.ListChatActivity;
import com.vu.nguyen.fakechatmessageprank.ui.Notification.PushNotification;
import com.vu.nguyen.fakechatmessageprank.ui.customVideo.CreateCustomVideo;
import com.vu.nguyen.fakechatmessageprank.ui.gold.FakeChatGold;
import com.vu.nguyen.fakechatmessageprank.utils.AdsDialog;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;
import com.vu.nguyen.fakechatmessageprank.utils.StatusBarUtil;

public class Home extends AppCompatActivity {
    public static final String FAKE_CHAT_GOLD = "FakeGold";
    private boolean isGold = false;
    RelativeLayout reParrent;
    ImageView imgMess, imgNoti, imgVideoCall, imgCall, imgBackground, imgOpenNavi;
    TextView txtDark, txtRate, txtShare, txtVersion, txtVersions, txtGold;
    RelativeLayout conChat, conNoti, conAudio, conVideo;
    ConstraintLayout conNa;
    Animation shake, shake2, shake3, shake4;
    DrawerLayout drawerLayout;
    LinearLayout lnRate, lnShare, lnGold;
    LabeledSwitch swithDark;
    ImageView ivPremium;
    Window window;
    /**
     * Read once in onCreate to pick the starting colours and the switch position; the toggle
     * listener writes the preference but does not update this field.
     */
    private boolean darkTheme;
    BillingClient billingClient;

    /**
     * Opening counter kept in PrefManager under "timeAccessHome"; the logic in onCreate keeps it
     * in the range 0 to 2.
     */
    int timeAccessHome = 0;

    @Override
    public void onBackPressed() {
        // finishAndRemoveTask also drops the task from the recents list, and System.exit then ends
        // the process, so back on this screen closes the whole app rather than returning to a
        // previous activity.
        finishAndRemoveTask();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        Mapping();
        InterstitialUtils.getInstance().init(this);
        // A stored 1 means dark and any other value means light, which matches the 1/0 the switch
        // listener writes.
        darkTheme = PrefManager.getInstance().get("DarkMode", Integer.class) == 1;
        if (darkTheme) {
            setDarkTheme();
        } else {
            seLightTheme();
        }
        // The status bar colour is fixed here whatever theme is chosen, because the theme methods
        // only recolour the drawer panel and its labels.
        StatusBarUtil.changeStatusBarColor(getWindow(), "#ff625b");
        setEvent();
        setAnimation();
        // Visit counter: the gold dialog shows on the second visit, then the count wraps back to 0
        timeAccessHome = PrefManager.getInstance().get("timeAccessHome", Integer.class);
        // Trace: stored 0 becomes 1; stored 1 shows the dialog and becomes 2; stored 2 becomes 0,
        // so the dialog comes back every third time onCreate runs.
        if (timeAccessHome == 1) {
            showMessyGoldDialog();
            timeAccessHome += 1;
        }else {
            if(timeAccessHome > 1){
                timeAccessHome =0;
            }else {
                timeAccessHome += 1;
            }
        }
        // Saved on every onCreate, which also covers recreation such as a rotation, so those runs
        // count as openings too.
        PrefManager.getInstance().put("timeAccessHome", timeAccessHome);

    }

    void showMessyGoldDialog(){
        new AdsDialog(this).show();
    }


    private void Mapping() {
        window = getWindow();
        conChat = findViewById(R.id.rlFakeChat);
        conVideo = findViewById(R.id.rlFakeVideo);
        conAudio = findViewById(R.id.rlFakeCall);
        conNoti = findViewById(R.id.rlFakeNoti);
        imgMess = findViewById(R.id.img_mess);
        imgNoti = this.findViewById(R.id.ivNotify);
        imgVideoCall = this.findViewById(R.id.ivVideoCall);
        imgCall = this.findViewById(R.id.ivCall);
        // Four separate Animation objects are loaded so each icon can have its own listener and
        // its own restart loop; one shared instance could carry only one listener.
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        shake2 = AnimationUtils.loadAnimation(this, R.anim.shake);
        shake3 = AnimationUtils.loadAnimation(this, R.anim.shake);
        shake4 = AnimationUtils.loadAnimation(this, R.anim.shake);
        drawerLayout = findViewById(R.id.drawerlayout);
        imgOpenNavi = findViewById(R.id.img_open_navigation);
        ivPremium = findViewById(R.id.ivPremium);
        lnRate = findViewById(R.id.ln_rate);
        lnShare = findViewById(R.id.ln_share);
        lnGold = findViewById(R.id.ln_gold);
        imgBackground = findViewById(R.id.ivBackGround);
        conNa = findViewById(R.id.con_na);
        swithDark = findViewById(R.id.switch_dark);
        reParrent = findViewById(R.id.reParrent);

        txtDark = findViewById(R.id.txtDark);
        txtRate = findViewById(R.id.txtRate);
        txtShare = findViewById(R.id.txtShare);
        txtVersion = findViewById(R.id.txtVersion);
        txtVersions = findViewById(R.id.txtVersions);
        txtGold = findViewById(R.id.txtGold);
        // getPackageInfo can throw when the package is not found; the empty catch then leaves the
        // version label with whatever text the layout gave it.
        try {
            txtVersions.setText(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName + "");
        } catch (Exception e) {
        }
    }

    private void rateApp() {
        // The market scheme opens the store app; when no app can handle it, startActivity throws
        // ActivityNotFoundException and the same page is opened through the web URL instead.
        try {
            startActivity(rateIntentForUrl("market://details"));
        } catch (ActivityNotFoundException e) {
            startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"));
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK open it as a separate task from this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    /**
     * Mirror of setDarkTheme with the colours swapped; both change only the drawer background and
     * its five labels, so any new drawer label must be added to both.
     */
    private void seLightTheme() {
        conNa.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        txtDark.setTextColor(ContextCompat.getColor(this, R.color.black));
        txtRate.setTextColor(ContextCompat.getColor(this, R.color.black));
        txtShare.setTextColor(ContextCompat.getColor(this, R.color.black));
        txtVersion.setTextColor(ContextCompat.getColor(this, R.color.black));
        txtGold.setTextColor(ContextCompat.getColor(this, R.color.black));
    }

    /**
     * Each icon runs its shake, then its listener posts a restart 5000 ms after the end, so each
     * loop repeats forever with a period of the shake's length plus five seconds. The first runs
     * are staggered at 0, 1000, 2000 and 3000 ms so the icons shake one after another. The
     * Handlers are created on the main thread, so they post to the main looper.
     */
    private void setAnimation() {

        shake.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        imgMess.startAnimation(shake);
                    }
                }, 5000);
            }
        });
        // The message icon starts at once; the other three start from delayed posts below.
        imgMess.startAnimation(shake);
        shake2.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        imgVideoCall.startAnimation(shake2);
                    }
                }, 5000);
            }
        });
        new Handler().postDelayed(() -> imgVideoCall.startAnimation(shake2), 1000);

        shake3.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(() -> imgCall.startAnimation(shake3), 5000);
            }
        });
        new Handler().postDelayed(() -> imgCall.startAnimation(shake3), 2000);
        shake4.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(() -> imgNoti.startAnimation(shake4), 5000);
            }
        });
        new Handler().postDelayed(() -> imgNoti.startAnimation(shake4), 3000);
    }

    private void setDarkTheme() {
        conNa.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        txtDark.setTextColor(ContextCompat.getColor(this, R.color.white));
        txtRate.setTextColor(ContextCompat.getColor(this, R.color.white));
        txtShare.setTextColor(ContextCompat.getColor(this, R.color.white));
        txtGold.setTextColor(ContextCompat.getColor(this, R.color.white));
        txtVersion.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    private void setEvent() {
        // Only the chat tile skips the interstitial; the audio, video and notification tiles go
        // through it.
        conChat.setOnClickListener(view -> {
            toFackeChat();
        });

        conAudio.setOnClickListener(view -> {
            toAudio();
        });
        conVideo.setOnClickListener(view -> {
            toVideo();
        });
        conNoti.setOnClickListener(view -> {
            toNoti();
        });
        imgOpenNavi.setOnClickListener(view -> {
            drawerLayout.openDrawer(Gravity.START);
        });
        // The premium icon and the drawer's gold row both open the same FakeChatGold screen.
        ivPremium.setOnClickListener(view -> {
            startActivity(new Intent(this, FakeChatGold.class));
        });
        lnRate.setOnClickListener(view -> {
            rateApp();
        });
        lnShare.setOnClickListener(view -> {
            toShare();
        });
        lnGold.setOnClickListener(view -> {
            toGold();
        });
        // The position is set before the listener is attached, so this initial setOn cannot
        // trigger it and rewrite the preference.
        swithDark.setOn(darkTheme);
        swithDark.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(ToggleableView toggleableView, boolean isOn) {
                // Colours change at once, and the saved 1 or 0 is what onCreate reads to pick the
                // theme on the next launch.
                if (isOn) {
                    setDarkTheme();
                    PrefManager.getInstance().put("DarkMode", 1);

                } else {
                    seLightTheme();
                    PrefManager.getInstance().put("DarkMode", 0);
                }
            }
        });
    }

    private void toAudio() {
        // The next screen is started only inside onAdClose, so it opens only if InterstitialUtils
        // calls that callback.
        InterstitialUtils.getInstance().showInterstitialAd(new AdCloseListenner() {
            @Override
            public void onAdClose() {
                Intent intent = new Intent(Home.this, CreateCustomCall.class);
                startActivity(intent);
            }
        }, Home.this);
    }

    private void toFackeChat() {
            Intent intent = new Intent(Home.this, ListChatActivity.class);
            startActivity(intent);
    }

    private void toGold() {
        Intent intent = new Intent(Home.this, FakeChatGold.class);
        startActivity(intent);
    }

    private void toNoti() {
        InterstitialUtils.getInstance().showInterstitialAd(new AdCloseListenner() {
            @Override
            public void onAdClose() {
                Intent intent = new Intent(Home.this, PushNotification.class);
                startActivity(intent);
            }
        }, Home.this);
    }

    private void toShare() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "FakeMessy - Message Chat Prank");
            // The shared text is a blank line, the ShareApp string, then the store link built from
            // this package name, with blank lines between.
            intent.putExtra(Intent.EXTRA_TEXT, "\n" + getResources().getString(R.string.ShareApp) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
            // The chooser lets the user pick the target app each time; any exception from building
            // or starting it is swallowed, so a failed share does nothing.
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.ShareTo) + ""));
        } catch (Exception e) {
        }
    }

    private void toVideo() {
        InterstitialUtils.getInstance().showInterstitialAd(new AdCloseListenner() {
            @Override
            public void onAdClose() {
                Intent intent = new Intent(Home.this, CreateCustomVideo.class);
                startActivity(intent);
            }
        }, Home.this);
    }

    public void changeStatusBarColor() {
        // The light-status-bar flag gives dark icons on the white bar; it replaces the whole
        // visibility value, so any other flags set before are cleared.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
    }

    public void changeStatusBarColor2() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        // Clears only the light-status-bar flag, so the icons turn light on the black bar while
        // other flags stay as they were.
        this.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        ub30ub3eub27ub47ub15ub43ub37ub4dub23.Mod(this);
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }


}
