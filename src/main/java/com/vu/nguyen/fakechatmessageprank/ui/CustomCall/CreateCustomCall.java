/*
 * Screen for setting up a fake call: the user types a name, picks an avatar image and chooses an
 * incoming or outgoing call with an optional delay. Then CustomCall opens at once, or
 * ScheduleCallService is started as a foreground service and a FragmentCallTimer countdown is
 * shown. Each onResume binds to the service when Utils.isServiceRunning reports it, reads back the
 * name, avatar path and time, and shows the countdown again. Each onPause unbinds and pops the
 * countdown. The fields Name and avtPath carry the call details through validation, scheduling and
 * every intent sent to CustomCall.
 */
package com.vu.nguyen.fakechatmessageprank.ui.CustomCall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vu.nguyen.fakechatmessageprank.Ads.RewardUtils;
import com.vu.nguyen.fakechatmessageprank.Interface.AdRewardCloseListenner;
import com.vu.nguyen.fakechatmessageprank.Interface.CallInterface;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Service.ScheduleCallService;
import com.vu.nguyen.fakechatmessageprank.base.BaseActivity;
import com.vu.nguyen.fakechatmessageprank.ui.FragmentCallTimer;
import com.vu.nguyen.fakechatmessageprank.ui.gold.FakeChatGold;
import com.vu.nguyen.fakechatmessageprank.utils.ImageUtil;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;
import com.vu.nguyen.fakechatmessageprank.utils.StatusBarUtil;
import com.vu.nguyen.fakechatmessageprank.utils.Toask;
import com.vu.nguyen.fakechatmessageprank.utils.Utils;

import java.io.IOException;

public class CreateCustomCall extends BaseActivity implements CallInterface {
    /**
     * Request code for the image picker; onActivityResult handles a result only when it comes back
     * with this code.
     */
    private static final int RESULT_LOAD_IMAGE = 8;
    /**
     * Value of the "type" extra: STR_ME marks an outgoing call, STR_FRIEND an incoming one.
     */
    private static final String STR_ME = "me";
    private static final String STR_FRIEND = "friend";
    LinearLayout lnCallNow, lnCamera, lnBack;
    EditText edtName;
    ImageView imgAvatar, imgBack;

    RadioGroup ragrCallOption;
    RadioButton rdIncoming, rdOutGoing;
    /**
     * Id of the radio button checked most recently, refreshed by the radio group listener.
     */
    int tempRadioButton;

    Spinner spTime;
    TextView tvMakeCallTime, tvCallNow, tvErrorAvt, txtCreateCall;

    /**
     * Path of the saved avatar file. It stays null until a picked image is saved, and checkValues
     * refuses to place a call while it is null.
     */
    String avtPath;

    FragmentCallTimer frmCallTimer;
    ScheduleCallService serScheduleCall;
    /**
     * True from a successful bindService until onPause unbinds, so unbindService runs only for a
     * live binding.
     */
    private boolean mBounded;
    ConstraintLayout consParrent;
    Window window;
    /**
     * Contact name, taken from the edit text in checkValues or from the bound service, and sent in
     * every intent to CustomCall.
     */
    String Name;
    /**
     * Copy of the name field's text, kept so onActivityResult can decide the button style without
     * reading the field.
     */
    String tempChar = "";
    ServiceConnection connection;
    private AlertDialog dialogAds;
    CardView carEdtName;

    @Override
    protected void onCreated() {
        mapping();
        initView();
        setValues();
        actionView();
        StatusBarUtil.changeStatusBarColor(getWindow(), "#ff625b");
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_add_contact_custom_call;
    }

    @Override
    protected void mapping() {
        lnCallNow = findViewById(R.id.ln_call_now);
        lnCamera = findViewById(R.id.lnCamera);
        lnBack = findViewById(R.id.lnBack);
        edtName = findViewById(R.id.edtName);
        imgAvatar = findViewById(R.id.ivAvatar);
        imgBack = findViewById(R.id.ivBack);
        ragrCallOption = findViewById(R.id.rdg_call_option);
        rdIncoming = findViewById(R.id.rd_incoming);
        rdOutGoing = findViewById(R.id.rd_outgoing);
        spTime = findViewById(R.id.spinner_time);
        tvMakeCallTime = findViewById(R.id.txt_call_after);
        tvCallNow = findViewById(R.id.txt_call_now);
        tvErrorAvt = findViewById(R.id.txt_err_avt);
        txtCreateCall = findViewById(R.id.txt_create_a_call);
        consParrent = findViewById(R.id.consParent);
        carEdtName = findViewById(R.id.carName);
    }

    private void actionView() {
        lnCallNow.setOnClickListener(view -> checkValues());

        lnCamera.setOnClickListener(view -> requestOpenGarely());

        // Incoming calls show the delay picker. Outgoing calls hide it and reset it to position 0,
        // which through the spinner listener sets the button label back to the call-now text.
        ragrCallOption.setOnCheckedChangeListener((group, checkedId) -> {
            tempRadioButton = ragrCallOption.getCheckedRadioButtonId();
            if (tempRadioButton == R.id.rd_incoming) {
                tvMakeCallTime.setVisibility(View.VISIBLE);
                spTime.setVisibility(View.VISIBLE);
            } else {
                tvMakeCallTime.setVisibility(View.INVISIBLE);
                spTime.setSelection(0);
                spTime.setVisibility(View.INVISIBLE);
            }
        });
        spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 means no delay, so the button reads as call now; any other position
                // reads as schedule.
                tvCallNow.setText(getResources().getString(position == 0 ? R.string.CallNow : R.string.Schedule));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        lnBack.setOnClickListener(view -> backEvent());
    }

    private void backEvent() {
        finish();
    }

    private void changeCallNowButton(Drawable ripple, int color) {
        lnCallNow.setBackground(ripple);
        tvCallNow.setTextColor(color);
    }

    private void checkService() {
        // Binds only while the service is running, with a fresh ServiceConnection each time;
        // otherwise connection and mBounded are left as they are.
        if (Utils.isServiceRunning(this, ScheduleCallService.class)) {
            connection = new ServiceConnection() {
                public void onServiceConnected(ComponentName className,
                                               IBinder service) {
                    ScheduleCallService.LocalBinder mLocalBinder = (ScheduleCallService.LocalBinder) service;
                    mBounded = true;
                    serScheduleCall = mLocalBinder.getServerInstance();
                    // Restores the scheduled call's name and avatar from the service, then
                    // rebuilds the countdown from the service's current time value.
                    Name = serScheduleCall.getNamee();
                    avtPath = serScheduleCall.getPathAvt();
                    createFragment(serScheduleCall.getCurrentTime());
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    serScheduleCall = null;
                    mBounded = false;
                }
            };

            Intent mIntent = new Intent(this, ScheduleCallService.class);
            // mBounded is set once bindService succeeds, so onPause unbinds even before the
            // connection callback has come.
            mBounded = bindService(mIntent, connection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Checks the name first and the avatar second, showing an error on the first one missing;
     * makeCall runs only when both are present.
     */
    private void checkValues() {
        Name = edtName.getText().toString();
        if (Name.isEmpty()) {
            edtName.requestFocus();
            edtName.setError(getResources().getString(R.string.PleaseEnterYourFriendName));
        } else if (avtPath == null) {
            tvErrorAvt.setError(getResources().getString(R.string.PleaseAddYourFriendAvatar));
            tvErrorAvt.requestFocus();
        } else {
            makeCall();
        }
    }

    /**
     * Adds a FragmentCallTimer for millis, with this activity as its CallInterface callback. It
     * goes on the back stack so stopTimer can remove it. commitAllowingStateLoss keeps a commit
     * from the service callback from throwing after state is saved.
     */
    private void createFragment(long millis) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        frmCallTimer = new FragmentCallTimer(millis, this, "call");
        ft.add(R.id.fragment_container, frmCallTimer, "fragmentCallTimer");
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Maps the spinner position to a delay in milliseconds, for example position 4 gives 1000 * 60
     * * 3 = 180000. Position 0 and any unlisted position give 0, which makeCall treats as call
     * now. The positions have to match the order of the spinner's string array.
     */
    private long getTime() {
        long time;
        switch (spTime.getSelectedItemPosition()) {
            case 1:
                time = 1000 * 10;
                break;
            case 2:
                time = 1000 * 30;
                break;
            case 3:
                time = 1000 * 60;
                break;
            case 4:
                time = 1000 * 60 * 3;
                break;
            case 5:
                time = 1000 * 60 * 5;
                break;
            case 6:
                time = 1000 * 60 * 10;
                break;
            case 7:
                time = 1000 * 60 * 30;
                break;
            case 8:
                time = 1000 * 60 * 60;
                break;
            default:
                time = 0;
        }
        return time;
    }

    private void initView() {
        rdIncoming.setChecked(true);
        spTime.setSelection(0);
        window = getWindow();
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refreshed on every edit so tempChar always matches the field.
                tempChar = edtName.getText().toString();
                // The active white-on-ripple style needs both a non-empty name and a saved avatar;
                // otherwise the gray style is used.
                if (s.length() > 0 && avtPath != null) {
                    tvCallNow.setTextColor(ContextCompat.getColor(CreateCustomCall.this, R.color.white));
                    lnCallNow.setBackground(ContextCompat.getDrawable(CreateCustomCall.this, R.drawable.ripple_answer));
                } else {
                    tvCallNow.setTextColor(ContextCompat.getColor(CreateCustomCall.this, R.color.CallNowColor));
                    lnCallNow.setBackground(ContextCompat.getDrawable(CreateCustomCall.this, R.drawable.ripplegray));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * An incoming call with no delay opens CustomCall as a friend call at once. An incoming call
     * with a delay shows the countdown and starts the service. An outgoing call always opens
     * CustomCall at once as a call from me.
     */
    private void makeCall() {
        if (ragrCallOption.getCheckedRadioButtonId() == R.id.rd_incoming) {
            long timeLong = getTime();
            if (timeLong == 0) {
                toCallActivity(STR_FRIEND);
            } else {
                createFragment(timeLong);
                shceduleCall(timeLong);
            }

        } else {
            toCallActivity(STR_ME);
        }
    }

    /**
     * Asks any app that serves openable images to return one; the result arrives in
     * onActivityResult under RESULT_LOAD_IMAGE.
     */
    private void requestOpenGarely() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }

    private void setValues() {
        // Fills the delay spinner from a string array resource; its positions are what getTime
        // turns into milliseconds.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.feedback_type_arra, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTime.setAdapter(adapter);

    }

    /**
     * Passes the delay as a decimal string under "inputExtra", along with the name and avatar
     * path. The action is set to "start" before the service is launched as a foreground service.
     */
    private void shceduleCall(long timeLong) {
        Intent serviceIntent = new Intent(CreateCustomCall.this, ScheduleCallService.class);
        serviceIntent.putExtra("inputExtra", timeLong + "");
        serviceIntent.putExtra("name", Name);
        serviceIntent.putExtra("pathAvt", avtPath);
        serviceIntent.setAction("start");
        ContextCompat.startForegroundService(CreateCustomCall.this, serviceIntent);
    }

    /**
     * Shows a dialog offering five free calls. A completed reward ad stores 5 under "maxCall",
     * closes the dialog and shows a toast. The gold option closes the dialog and opens
     * FakeChatGold.
     */
    private void viewAdsVideoDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        // The content view serves only as the parent for layout parameters, since inflate is
        // called with attachToRoot false.
        ViewGroup viewGroup = findViewById(com.google.android.material.R.id.content);
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_view_ads_video, viewGroup, false);
        builder.setView(dialogView);
        dialogAds = builder.show();

        // A transparent window background lets the dialog layout's own shape show without the
        // default frame.
        dialogAds.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtMax = dialogAds.findViewById(R.id.txt_the_max);
        TextView txtNum = dialogAds.findViewById(R.id.txt_num);
        LinearLayout lnAdd = dialogAds.findViewById(R.id.ln_add);
        LinearLayout lnClose = dialogAds.findViewById(R.id.ln_close);
        LinearLayout lnGold = dialogAds.findViewById(R.id.ln_gold);

        txtMax.setText(getResources().getString(R.string.TodayFreeCall));
        txtNum.setText("+5");

        lnClose.setOnClickListener(v -> dialogAds.dismiss());

        lnAdd.setOnClickListener(v -> {
            RewardUtils.getInstance().showRewardAd(new AdRewardCloseListenner() {
                @Override
                public void onReward() {
                    PrefManager prefManager = new PrefManager();
                    prefManager.put("maxCall", 5);
                    dialogAds.dismiss();
                    Toask();
                }

                @Override
                public void onDimmis() {

                }
            }, CreateCustomCall.this);
        });

        lnGold.setOnClickListener(view -> {
            dialogAds.dismiss();
            startActivity(new Intent(this, FakeChatGold.class));
        });
    }

    void Toask() {
        Toast.makeText(this, "+5", Toast.LENGTH_LONG).show();
    }

    /**
     * Switches to dark status bar icons on a white status bar, clearing translucency so the color
     * applies.
     */
    public void changeStatusbar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    protected void darkTheme() {

    }

    @Override
    protected void lightTheme() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, and cancelled picks, are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_LOAD_IMAGE) {
            tvErrorAvt.setError(null);
            Uri selectedImage = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                // 1000 is the fallback if reading a dimension throws, and it passes the size
                // check.
                int hight = 1000;
                int width = 1000;

                try {
                    hight = bitmap.getHeight();
                } catch (Exception e) {
                }

                try {
                    width = bitmap.getWidth();
                } catch (Exception e) {
                }

                // Rejects images with either side above 4890 pixels, so a 5000 x 3000 image only
                // shows a toast and keeps the old avatar.
                if (hight > 4890 || width > 4890) {
                    Toask.sort(this, getResources().getString(R.string.FileIsTooLarge));
                    return;
                } else {

                    // Corrects the bitmap's orientation using the image's real file path, then
                    // removes the temporary file.
                    Bitmap rotateBitmap = ImageUtil.modifyOrientation(bitmap, ImageUtil.getRealImagePath(selectedImage));
                    ImageUtil.deleteTempFile();
                    imgAvatar.setImageBitmap(rotateBitmap);
                    // The previous avatar file is deleted only here, as the new one replaces it, so
                    // only the latest choice stays on disk; an early return or an IOException
                    // leaves avtPath and its file unchanged.
                    if (avtPath != null) {
                        ImageUtil.deleteImage(avtPath);
                    }
                    // The new path is the string saveImage returns, then a slash, the bitmap's
                    // toString and ".jpg".
                    avtPath = ImageUtil.saveImage(rotateBitmap) + "/" + rotateBitmap.toString() + ".jpg";
                }

            } catch (IOException e) {

                e.printStackTrace();
            }

            // tempChar mirrors the name field, so the button is enabled only when a name exists
            // and an avatar is saved.
            if (tempChar.isEmpty() || avtPath == null) {
                changeCallNowButton(ContextCompat.getDrawable(this, R.drawable.ripplegray), ContextCompat.getColor(this, R.color.CallNowColor));
            } else {
                changeCallNowButton(ContextCompat.getDrawable(this, R.drawable.ripple_answer), ContextCompat.getColor(this, R.color.white));
            }
        }

    }

    @Override
    public void stopTimer() {
        // popBackStack is asynchronous, so the entry count does not fall during the loop and one
        // pop is queued for each entry on the stack.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            FragmentManager fm = getSupportFragmentManager();
            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                fm.popBackStack();
            }
        }

    }

    @Override
    public void toCallActivity(String from) {

        // "from" set to "add" marks a call started directly from this screen.
        Intent intent = new Intent(this, CustomCall.class);
        intent.putExtra("name", Name);
        intent.putExtra("pathAvt", avtPath);
        intent.putExtra("type", from);
        intent.putExtra("from", "add");
        startActivity(intent);
    }

    @Override
    public void toCallActivityFromFragment(String from) {
        // The argument is not used: the call type is always friend and the source is always
        // "service".
        Intent intent = new Intent(this, CustomCall.class);
        intent.putExtra("name", Name);
        intent.putExtra("pathAvt", avtPath);
        intent.putExtra("type", STR_FRIEND);
        intent.putExtra("from", "service");
        startActivity(intent);
    }

    /**
     * Unbinding here pairs with binding in onResume; the countdown fragment is also removed so
     * onResume can add a fresh one from the service.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mBounded) {
            unbindService(connection);
            mBounded = false;
        }
        stopTimer();
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, so a scheduled call's countdown is rebuilt each
        // time.
        super.onResume();
        checkService();
    }

    @Override
    protected void onStart() {
        // Adds nothing beyond the superclass start.
        super.onStart();
    }
}
