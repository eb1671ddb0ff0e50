/*
 * Lets the user attach a picked video to each slot of a fake group video call and then starts that
 * call. getInput rebuilds the conversation from its JSON extra. It forms a member list from the
 * "~"-split school and work fields and builds memListVideo: a fixed first entry followed by at
 * most three members, shown in a two-column grid. Adapter callbacks open the video picker with a
 * request code tied to slot 1, 2 or 3. onActivityResult stores the chosen URI and fades in the
 * call button once every entry has a video. Tapping that button runs a three-second countdown,
 * then passes the joined video URIs to GroupVideoCall. Back cancels the countdown and returns to
 * ChatActivity.
 */
package com.vu.nguyen.fakechatmessageprank.ui.videoGroupCall;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.vu.nguyen.fakechatmessageprank.Adapters.VideoGroupCallAdapter;
import com.vu.nguyen.fakechatmessageprank.Models.Conversation;
import com.vu.nguyen.fakechatmessageprank.Models.Member;
import com.vu.nguyen.fakechatmessageprank.Models.MemberVideo;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.base.BaseActivity;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.ChatActivity;

import java.util.ArrayList;

public class AddVideoGroupCall extends BaseActivity implements VideoGroupInterface {
    LinearLayout lnCallNow;
    CardView carCallNow;
    /**
     * Each request code stands for one slot (1, 2, 3) in memListVideo, and onActivityResult uses
     * it to tell which slot the picked video belongs to.
     */
    private static final int REQUEST_VIDEO1 = 1234;
    private static final int REQUEST_VIDEO2 = 1634;
    private static final int REQUEST_VIDEO3 = 1934;
    LinearLayout lnCount,lnBack;
    TextView txtCount;
    ProgressBar pro;
    private Animation faIn;
    private ArrayList<Member> memList;
    private Conversation conversation;
    String type ;
    RecyclerView recyclerView;
    VideoGroupCallAdapter groupCallAdapter;
    GridLayoutManager gridLayoutManager;
    /**
     * Index 0 holds the fixed first entry, and indices 1 to 3 hold members in their conversation
     * order.
     */
    private ArrayList<MemberVideo> memListVideo;
    private String oldBitmapUri;
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    /**
     * Filled only in toVideoCall, which finishes the activity, so it is built once.
     */
    String videoUrlList = "";
    CountDownTimer countDownTimer;



    @Override
    protected int layoutRes() {
        return R.layout.activity_add_video_group_call;
    }

    @Override
    protected void darkTheme() {

    }

    @Override
    protected void lightTheme() {

    }

    @Override
    protected void onCreated() {
        Mapping();


        // Check if the user has granted the current permission.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // If the permission is not granted, request it.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
        }

       getInput();

       initAdapter();
        setEvent();
    }

    @Override
    protected void mapping() {

    }

    private void Mapping() {
        recyclerView =  findViewById(R.id.re_list_video);
        lnCount =  findViewById(R.id.ln_count);
        pro =  findViewById(R.id.pro_bar);
        txtCount =  findViewById(R.id.tvTime);
        faIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        faIn.setDuration(300);
        lnBack =  findViewById(R.id.lnBack);
        lnCallNow =  findViewById(R.id.ln_call_now);
        carCallNow =  findViewById(R.id.car_call_now);

    }
    private void getInput() {
       // Requires a "conversation" JSON extra whose school and work strings are non-null.
       conversation = new Gson().fromJson(getIntent().getStringExtra("conversation"), Conversation.class);
        type = getIntent().getStringExtra("type");
        memList = new ArrayList<>();
        // The two fields are paired by index, so works must have at least as many "~"-separated
        // parts as schools. For example, "A~B" with "x~y" gives two members.
        String[] schools = conversation.getSchool().split("~");
        String[] works = conversation.getWork().split("~");

        for (int j = 0; j < schools.length; j++) {
            memList.add(new Member(schools[j], works[j]));
        }
        memListVideo = new ArrayList<>();
        memListVideo.add(new MemberVideo("MEMEME","","csac"));


        // Caps the grid at three members: with five members, only the first three are added and
        // memListVideo has four entries.
        int count = 0;
        for (Member mem : memList){
            if (count < 3){
                memListVideo.add(new MemberVideo(mem.getName(),mem.getAvt(),""));
            }
            count ++;
        }


    }

    private void initAdapter() {
        groupCallAdapter = new VideoGroupCallAdapter(memListVideo, this, this);
        // Two columns, so four entries form a 2×2 grid.
        gridLayoutManager = new GridLayoutManager(this,2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(groupCallAdapter);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns a different result code and leaves every slot unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_VIDEO1: {

                    memListVideo.get(1).setVideo(""+data.getData().toString());



                    Log.d("hhh","UriB:" + data.getData() );

                    // All three member positions are refreshed, whichever slot changed.
                    groupCallAdapter.notifyItemChanged(1);
                    groupCallAdapter.notifyItemChanged(2);
                    groupCallAdapter.notifyItemChanged(3);
                    break;
                }
                case REQUEST_VIDEO2: {
                    memListVideo.get(2).setVideo(""+data.getData().toString());

                    groupCallAdapter.notifyItemChanged(1);
                    groupCallAdapter.notifyItemChanged(2);
                    groupCallAdapter.notifyItemChanged(3);
                    break;
                }
                case REQUEST_VIDEO3: {

                    memListVideo.get(3).setVideo(""+data.getData().toString());

                    groupCallAdapter.notifyItemChanged(1);
                    groupCallAdapter.notifyItemChanged(2);
                    groupCallAdapter.notifyItemChanged(3);

                    break;
                }

            }

                // Every entry, including index 0, must have a non-empty video before the call
                // button appears. The reveal is delayed 300 ms, the same as the fade-in duration
                // set in Mapping.
                boolean check = true;
                for (MemberVideo memberVideo:memListVideo){
                    if (memberVideo.getVideo().equals("")){
                        check = false;
                        break;
                    }
                }
                if (check){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            carCallNow.setVisibility(View.VISIBLE);
                            carCallNow.startAnimation(faIn);
                        }
                    },300);
                }

        }

    }
    /**
     * Positions other than 1 to 3 open no picker.
     */
    private void requestOpenGallery(int position) {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        switch (position) {
            case 1:
                startActivityForResult(pickPhoto, REQUEST_VIDEO1);
                break;
            case 2:
                startActivityForResult(pickPhoto, REQUEST_VIDEO2);
                break;
            case 3:
                startActivityForResult(pickPhoto, REQUEST_VIDEO3);
                break;

        }
    }
    private void setEvent() {
        lnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backListenner();
            }
        });
        lnCallNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCowntDown();
            }
        });
    }
    /**
     * The timer runs 3000 ms with 120 ms ticks, and progress drops by 4 from 96 on each tick. The
     * label steps 3→2→1→0 when progress reaches 64 (8 ticks, 960 ms), 32 (16 ticks) and 0 (24
     * ticks, 2880 ms). One-element arrays let the anonymous timer change these counters.
     */
    private void showCowntDown() {
        carCallNow.setVisibility(View.INVISIBLE);
        lnCount.setVisibility(View.VISIBLE);
        lnCount.startAnimation(faIn);
        final int[] seconds = {3};
        final int[] progress = {96};
        txtCount.setText(seconds[0] + "");
        countDownTimer = new CountDownTimer(3000, 120) {
            @Override
            public void onTick(long millisUntilFinished) {
                progress[0] -= 4;
                pro.setProgress(progress[0]);
                if (progress[0] == 64 || progress[0] == 32 || progress[0] == 0) {
                    seconds[0] -= 1;
                    txtCount.setText(seconds[0] + "");
                }
            }

            @Override
            public void onFinish() {
                toVideoCall();
            }
        }.start();

    }
    private void toVideoCall() {

        // URIs are joined with "~=~", for example "u1~=~u2~=~u3". The third one is appended only
        // when a slot 3 entry exists.
        videoUrlList += memListVideo.get(1).getVideo()+"~=~" ;
        videoUrlList += memListVideo.get(2).getVideo();

        if (memListVideo.size() > 3){
            videoUrlList += "~=~" +memListVideo.get(3).getVideo();
        }

        Intent intent = new Intent(this, GroupVideoCall.class);
        // The conversation is serialized again and the type extra passed through unchanged, so the
        // call screen gets the same input this screen received.
        intent.putExtra("conversation",new Gson().toJson(conversation));
        intent.putExtra("type", type);
        intent.putExtra("video", videoUrlList);

        startActivity(intent);
        finish();
    }
    @Override
    public void onBackPressed() {
        backListenner();
    }
    public void backListenner() {
        // Going back during the countdown cancels the call it would start.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Returns to the chat identified by the conversation id instead of just popping this
        // screen.
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("id", conversation.getId());
        startActivity(intent);
        finish();
    }

    /**
     * Changing a video and adding one both open the same picker for that slot.
     */
    @Override
    public void changeVideo(int position) {
        requestOpenGallery(position);
    }
    @Override
    public void addVideo(int position) {
        requestOpenGallery(position);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Check the permission code and access the result.
        if (requestCode == MY_CAMERA_REQUEST_CODE) {
            // An empty grantResults array, as when the request is interrupted, is treated as
            // denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission is granted, and you can access the camera.
                Toast.makeText(this, "camera permission granted",Toast.LENGTH_LONG ).show();
            } else {
                // Permission is denied.
                Toast.makeText(this, ""+getResources().getString(R.string.RequestCamera), Toast.LENGTH_LONG).show();
            }
        }
    }
}
