/*
 * Runs the screen where a fake incoming or outgoing video call is put together from a typed name,
 * an avatar image and a video picked from the device. The pickers return through onActivityResult,
 * which saves the chosen media to file paths held in urlAvatar and urlVideo and recolours the call
 * button once enough input is present. Pressing call validates the input, then either opens
 * CustomVideoCall at once or shows a countdown fragment and starts ScheduleVideoCallService in the
 * foreground with the delay. Each time the screen resumes it binds to that service if it is
 * running, takes back the name and media paths from it and rebuilds the countdown; onPause removes
 * the countdown and unbinds.
 */
package com.vu.nguyen.fakechatmessageprank.ui.customVideo;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vu.nguyen.fakechatmessageprank.Ads.RewardUtils;
import com.vu.nguyen.fakechatmessageprank.Interface.AdRewardCloseListenner;
import com.vu.nguyen.fakechatmessageprank.Interface.CallInterface;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Service.ScheduleVideoCallService;
import com.vu.nguyen.fakechatmessageprank.base.BaseActivity;
import com.vu.nguyen.fakechatmessageprank.ui.FragmentCallTimer;
import com.vu.nguyen.fakechatmessageprank.ui.gold.FakeChatGold;
import com.vu.nguyen.fakechatmessageprank.utils.ImageUtil;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;
import com.vu.nguyen.fakechatmessageprank.utils.StatusBarUtil;
import com.vu.nguyen.fakechatmessageprank.utils.Toask;
import com.vu.nguyen.fakechatmessageprank.utils.Utils;

import java.io.IOException;

public class CreateCustomVideo extends BaseActivity implements CallInterface {

    EditText edtNamee;
    CardView carEdtname;
    ImageView imAvatar;
    VideoView viPrieww;
    LinearLayout lnTakePicture, lnTakeVideo, lnCall, lnBack;
    TextView txtErrVideo, txtErrAvatar, txtCreateCall, txtCallAfter, txtCall;
    ConstraintLayout consParrent;
    ImageView imBack;
    RadioGroup rdgOptionCall;
    RadioButton rdInCall, rdOutCall;
    Spinner spTime;
    /**
     * Id of the checked radio button, refreshed whenever the call-direction selection changes.
     */
    int rdTemp;
    private FragmentCallTimer frmCallTimer;
    private Window window;
    private AlertDialog dialogAds;
    private ServiceConnection serviceConnection;
    /**
     * True from a successful bindService until onPause unbinds or the service disconnects; guards
     * unbindService so it is only called while bound.
     */
    private boolean isBound;
    private ScheduleVideoCallService serSheduleCall;
    /**
     * Latest text of the name field, updated on every edit; onActivityResult uses it to decide
     * whether the call button looks ready.
     */
    private String tempName = "";
    /**
     * urlAvatar and urlVideo stay null until a picker returns a file, and checkValues treats null
     * as missing input.
     */
    private String callName, urlAvatar, urlVideo;
    /**
     * Request codes that let onActivityResult tell the image picker's result from the video
     * picker's.
     */
    private static final int RESULT_LOAD_IMG = 678;
    private static final int RESULT_LOAD_VIDEO = 3465;
    /**
     * Passed as the "type" extra: FRIEND for an incoming call, ME for an outgoing one.
     */
    private static final String FRIEND = "friend";
    private static final String ME = "me";

    private void actionView() {
        lnTakePicture.setOnClickListener(view -> requestOpenGarely());
        lnCall.setOnClickListener(view -> checkValues());
        lnTakeVideo.setOnClickListener(view -> pickVideoFromGallery());
        lnBack.setOnClickListener(view -> backEvent());
        // Incoming calls show the delay spinner; outgoing calls hide it and reset it to position
        // 0, which the spinner listener labels as call now.
        rdgOptionCall.setOnCheckedChangeListener((radioGroup, i) -> {
            rdTemp = rdgOptionCall.getCheckedRadioButtonId();
            if (rdTemp == R.id.rd_incoming) {
                setSpinerView(View.VISIBLE);
            } else {
                spTime.setSelection(0);
                setSpinerView(View.INVISIBLE);
            }
        });
        spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 means no delay, so only it keeps the call-now label; every other
                // position reads as scheduling.
                txtCall.setText(getResources().getString(position == 0 ? R.string.CallNow : R.string.Schedule));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        edtNamee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tempName = edtNamee.getText().toString();
                // Readiness here depends only on a non-empty name and a chosen avatar.
                setCallButtonColor(charSequence.length() > 0 && urlAvatar != null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void backEvent() {
        finish();
    }

    private void checkService() {
        // Binds only when the service is already running, so a screen with no scheduled call never
        // starts the service by binding.
        if (Utils.isServiceRunning(this, ScheduleVideoCallService.class)) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    ScheduleVideoCallService.LocalBinder binder = (ScheduleVideoCallService.LocalBinder) iBinder;
                    isBound = true;
                    serSheduleCall = binder.getServerInstance();
                    // Copies the scheduled call's details back into this screen so the call the
                    // countdown later opens uses the same name and media.
                    urlAvatar = serSheduleCall.getPathAvt();
                    urlVideo = serSheduleCall.getPathVideo();
                    callName = serSheduleCall.getNamee();
                    // More than one second remaining rebuilds the countdown; otherwise the service
                    // is stopped. For example, 800 ms remaining stops it and shows no fragment.
                    if (serSheduleCall.getCurrentTime() > 1000) {
                        createFragment(serSheduleCall.getCurrentTime());
                    } else {
                        stopService(new Intent(CreateCustomVideo.this, ScheduleVideoCallService.class));
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    isBound = false;
                    serSheduleCall = null;
                }
            };
            // isBound is set once bindService succeeds, so onPause unbinds even before the
            // connection callback has come.
            isBound = bindService(new Intent(this, ScheduleVideoCallService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Checks name, then avatar, then video; the first missing one gets an error and focus, and
     * makeCall runs only when all three are present.
     */
    private void checkValues() {
        callName = edtNamee.getText().toString();
        if (callName.isEmpty()) {
            edtNamee.requestFocus();
            edtNamee.setError(getResources().getString(R.string.PleaseEnterYourFriendName));
        } else if (urlAvatar == null) {
            txtErrAvatar.setError(getResources().getString(R.string.PleaseAddYourFriendAvatar));
            txtErrAvatar.requestFocus();
        } else if (urlVideo == null) {
            txtErrVideo.setError(getResources().getString(R.string.PleaseAddYourFriendVideo));
            txtErrVideo.requestFocus();
        } else {
            makeCall();
        }
    }

    /**
     * Adds the countdown over fragment_container and puts it on the back stack so stopTimer can
     * remove it by popping.
     */
    private void createFragment(long timer) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        frmCallTimer = new FragmentCallTimer(timer, this, "videocall");
        transaction.add(R.id.fragment_container, frmCallTimer, "fragmentCallTimer2");
        transaction.addToBackStack(null);
        // Allows the commit after state has been saved, as can happen when it runs from the
        // service connection callback.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Maps the spinner position to a delay in milliseconds; position 3 gives 60000, one minute.
     * Position 0 and any position past 8 give 0, which makeCall treats as an immediate call.
     */
    private long getTime() {
        switch (spTime.getSelectedItemPosition()) {
            default:
            case 0:
                return 0;
            case 1:
                return 10000L;
            case 2:
                return 30000L;
            case 3:
                return 60000L;
            case 4:
                return 180000L;
            case 5:
                return 300000L;
            case 6:
                return 600000L;
            case 7:
                return 1800000L;
            case 8:
                return 3600000L;
        }
    }

    /**
     * Fills the delay spinner from a string-array resource, so the array's order must match the
     * positions in getTime.
     */
    private void initSpiner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.feedback_type_arra, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTime.setAdapter(adapter);
    }

    private void initView() {
        window = getWindow();
        rdInCall.setChecked(true);
        spTime.setSelection(0);
    }

    private void pickVideoFromGallery() {
        // ACTION_OPEN_DOCUMENT with the persistable flag lets the video Uri be read again later,
        // not only inside onActivityResult.
        Intent galleryIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("video/*");
        galleryIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        startActivityForResult(galleryIntent, RESULT_LOAD_VIDEO);
    }

    private void requestOpenGarely() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        startActivityForResult(intent, RESULT_LOAD_IMG);
    }

    /**
     * Green ripple with white text marks the call as ready; grey ripple with the call-now text
     * colour marks it as not ready.
     */
    private void setCallButtonColor(boolean isReady) {
        if (isReady) {
            lnCall.setBackground(ContextCompat.getDrawable(this, R.drawable.ripple_answer));
            txtCall.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            lnCall.setBackground(ContextCompat.getDrawable(this, R.drawable.ripplegray));
            txtCall.setTextColor(ContextCompat.getColor(this, R.color.CallNowColor));
        }
    }

    private void setListenner() {
    }

    private void setSpinerView(int visivle) {
        spTime.setVisibility(visivle);
        txtCallAfter.setVisibility(visivle);
    }

    /**
     * Offers the user a rewarded ad or a move to FakeChatGold in a dialog; the dialog is kept in
     * dialogAds so the button handlers can dismiss it.
     */
    private void viewAdsVideoDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        ViewGroup viewGroup = findViewById(com.google.android.material.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_view_ads_video, viewGroup, false);
        alertDialog.setView(dialogView);
        dialogAds = alertDialog.show();
        // Transparent window background so only the inflated layout's own shape is visible.
        dialogAds.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout lnVideo = dialogAds.findViewById(R.id.ln_add);
        LinearLayout lnClose = dialogAds.findViewById(R.id.ln_close);
        TextView txtMax = dialogAds.findViewById(R.id.txt_the_max);
        TextView txtNum = dialogAds.findViewById(R.id.txt_num);
        LinearLayout lnGold = dialogAds.findViewById(R.id.ln_gold);
        txtMax.setText(getResources().getString(R.string.TodayFreeCall));
        txtNum.setText("+5");
        lnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAds.dismiss();
            }
        });
        lnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RewardUtils.getInstance().showRewardAd(new AdRewardCloseListenner() {
                    @Override
                    public void onDimmis() {

                    }

                    @Override
                    public void onReward() {
                        // A finished reward stores 5 under "maxVideo" in PrefManager, matching the
                        // "+5" shown in the dialog and the toast.
                        new PrefManager().put("maxVideo", 5);
                        dialogAds.dismiss();
                        Toask();
                    }
                }, CreateCustomVideo.this);
            }
        });
        lnGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAds.dismiss();
                Intent intent = new Intent(CreateCustomVideo.this, FakeChatGold.class);
                startActivity(intent);
            }
        });
    }

    void Toask() {
        Toast.makeText(this, "+5", Toast.LENGTH_LONG).show();
    }

    /**
     * Sets dark status-bar icons on a white status bar, with the window drawing the bar's
     * background itself.
     */
    public void chanStatusbar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    protected void darkTheme() {

    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_add_contact_video_call;
    }

    @Override
    protected void lightTheme() {

    }

    /**
     * Incoming with no delay opens the call at once; incoming with a delay starts the countdown
     * first and then hands the call details to the foreground service; outgoing always opens at
     * once.
     */
    void makeCall() {
        if (rdgOptionCall.getCheckedRadioButtonId() == R.id.rd_incoming) {
            long longTemp = getTime();
            if (longTemp == 0) {
                toCallActivity(FRIEND);
            } else {
                createFragment(longTemp);
                Intent serviceIntent = new Intent(this, ScheduleVideoCallService.class);
                // The delay goes as a string, e.g. "30000" for the 30-second option.
                serviceIntent.putExtra("inputExtra", "" + longTemp);
                serviceIntent.putExtra("name", callName);
                serviceIntent.putExtra("pathAvt", urlAvatar);
                serviceIntent.putExtra("videoPath", urlVideo);
                serviceIntent.setAction("start");
                ContextCompat.startForegroundService(this, serviceIntent);
            }
        } else {
            toCallActivity(ME);
        }
    }

    @Override
    protected void mapping() {
        lnTakePicture = findViewById(R.id.lnCamera);
        lnTakeVideo = findViewById(R.id.ln_camera_video);
        lnBack = findViewById(R.id.lnBack);
        viPrieww = findViewById(R.id.vi_preview);
        edtNamee = findViewById(R.id.edtName);
        imAvatar = findViewById(R.id.ivAvatar);
        imBack = findViewById(R.id.ivBack);
        rdgOptionCall = findViewById(R.id.rdg_call_option);
        rdInCall = findViewById(R.id.rd_incoming);
        rdOutCall = findViewById(R.id.rd_outgoing);
        spTime = findViewById(R.id.spinner_time);
        txtCallAfter = findViewById(R.id.txt_call_after);
        txtCall = findViewById(R.id.txt_call_now);
        txtErrAvatar = findViewById(R.id.txt_err_avt);
        txtErrVideo = findViewById(R.id.txt_err_video);
        txtCreateCall = findViewById(R.id.txt_create_a_call);
        consParrent = findViewById(R.id.consParent);
        carEdtname = findViewById(R.id.carName);
        lnCall = findViewById(R.id.ln_call_now);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_LOAD_IMG:
                    txtErrAvatar.setError(null);
                    // Starts from an empty Uri so the parse below has a value even when no data
                    // Intent is returned.
                    Uri uri = Uri.parse("");
                    if (data != null) {
                        uri = data.getData();
                    }
                    Bitmap mBitmap = null;
                    try {
                        mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        int h, w;
                        try {
                            h = mBitmap.getHeight();
                        } catch (Exception e) {
                            // If reading a dimension throws, 1010 is used, which passes the size
                            // check below.
                            h = 1010;
                        }
                        try {
                            w = mBitmap.getWidth();
                        } catch (Exception e) {
                            w = 1010;
                        }
                        // Rejects an image with either side over 4890 pixels, e.g. 5000 by 3000;
                        // the early return leaves the avatar and button colour unchanged.
                        if (h > 4890 || w > 4890) {
                            Toask.sort(this, getResources().getString(R.string.FileIsTooLarge));
                            return;
                        }
                        // Rotates the bitmap according to the orientation of the file behind the
                        // Uri before it is shown and saved.
                        mBitmap = ImageUtil.modifyOrientation(mBitmap, ImageUtil.getRealImagePath(uri));
                        ImageUtil.deleteTempFile();
                        imAvatar.setImageBitmap(mBitmap);
                        // The previously saved avatar file is deleted only as it is replaced, so a
                        // rejected or unreadable image keeps it.
                        if (urlAvatar != null) {
                            ImageUtil.deleteImage(urlAvatar);
                        }
                        urlAvatar = ImageUtil.saveImage(mBitmap) + "/" + mBitmap.toString() + ".jpg";
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Ready only with a cached name, a saved avatar and a video.
                    setCallButtonColor(tempName.isEmpty() || urlAvatar == null || urlVideo == null ? false : true);
                    break;
                case RESULT_LOAD_VIDEO:
                    txtErrVideo.setError(null);
                    // The picked video is copied into app storage, and urlVideo holds the copy's
                    // path rather than the picker's Uri.
                    urlVideo = ImageUtil.copyFileToInternalStorage(data.getData(), "Video");
                    // urlVideo has just been set, so readiness here depends only on the name and
                    // avatar.
                    setCallButtonColor(tempName.isEmpty() || urlAvatar == null ? false : true);
                    viPrieww.setVideoURI(data.getData());
                    viPrieww.start();
                    // briefly play so the preview shows a first frame
                    new Handler().postDelayed(() -> viPrieww.pause(), 200);
                    break;
            }
        }
    }

    @Override
    protected void onCreated() {
        initView();
        initSpiner();
        actionView();
        StatusBarUtil.changeStatusBarColor(getWindow(), "#ff625b");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the countdown fragment whenever the screen leaves the foreground. The service
        // keeps running, and onResume rebinds and rebuilds the fragment from its remaining time.
        stopTimer();
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding on every resume pairs with the unbind in onPause, so the countdown is rebuilt
        // from the service's current remaining time.
        checkService();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void stopTimer() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            FragmentManager fm = getSupportFragmentManager();
            // popBackStack is asynchronous, so the count stays fixed during the loop and one pop
            // is queued per entry.
            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                fm.popBackStack();
            }
        }
    }

    @Override
    public void toCallActivity(String whoCall) {
        Intent intent = new Intent(this, CustomVideoCall.class);
        intent.putExtra("name", callName);
        intent.putExtra("type", whoCall);
        intent.putExtra("pathAvt", urlAvatar);
        intent.putExtra("videoPath", urlVideo);
        intent.putExtra("from", "add");
        startActivity(intent);
    }

    @Override
    public void toCallActivityFromFragment(String whoCall) {
        Intent intent = new Intent(this, CustomVideoCall.class);
        intent.putExtra("videoPath", urlVideo);
        intent.putExtra("type", FRIEND);
        intent.putExtra("name", callName);
        intent.putExtra("pathAvt", urlAvatar);
        intent.putExtra("from", "service");
        startActivity(intent);
    }
}
