/*
 * Feeds a RecyclerView of group video-call tiles from a list of MemberVideo entries. A member
 * named "MEMEME" gets a live front-camera preview. Every other member gets a tile that either
 * prompts to add a video or shows the chosen video paused near its start. getItemViewType picks
 * the kind, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts
 * back to that holder, so all three must agree on type 1 versus 2. Add and change taps go to the
 * VideoGroupInterface with the row position, and the context must be an AppCompatActivity because
 * the camera code casts it to one.
 */
package com.vu.nguyen.fakechatmessageprank.Adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.util.concurrent.ListenableFuture;
import com.vu.nguyen.fakechatmessageprank.Models.MemberVideo;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Widgets.TextureVideoView;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.adapter.HolderVideo;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.adapter.HolderVideoMe;
import com.vu.nguyen.fakechatmessageprank.ui.videoGroupCall.VideoGroupInterface;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class VideoGroupCallAdapter extends RecyclerView.Adapter {
    List<MemberVideo> memberVideos;
    Context context;
    VideoGroupInterface groupInterface;
    /**
     * Loaded once in the constructor and shared by the arrow image of every add-prompt row.
     */
    Animation flicker;
    /**
     * Holds the provider delivered to setCameraProviderListener's callback.
     */
    ProcessCameraProvider cameraProvider;

    public VideoGroupCallAdapter(List<MemberVideo> memberVideos, Context context, VideoGroupInterface groupInterface) {
        this.memberVideos = memberVideos;
        this.context = context;
        this.groupInterface = groupInterface;
        flicker = AnimationUtils.loadAnimation(context, R.anim.flicker);
    }
    private void bindPreview(ProcessCameraProvider cameraProvider, PreviewView previewView) {
        // Unbinding every use case first means each rebind of the own-tile row leaves a single
        // preview attached to the camera.
        cameraProvider.unbindAll();
        previewView.setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE);

        // Target rotation is the activity's display rotation at bind time, so the preview is
        // oriented for how the screen sits then; the cast requires context to be an Activity.
        Preview.Builder builder = new Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_16_9).setTargetRotation(((Activity) context).getWindowManager().getDefaultDisplay().getRotation());

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                .build();

        Preview preview = builder.build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());


        UseCaseGroup useCaseGroup = new UseCaseGroup.Builder()
                .addUseCase(preview)
                .build();



        try {
            // Binds only the preview to the activity's lifecycle, so CameraX starts and stops the
            // front camera along with that activity.
            cameraProvider.bindToLifecycle((AppCompatActivity) context, cameraSelector, preview);

        } catch (Exception exception) {
        }
    }
    private void setCameraProviderListener(PreviewView previewView) {
        final ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(context);

        // ProcessCameraProvider.getInstance completes asynchronously; this listener runs on the
        // main executor, stores the provider and binds it into the given view, and each bind of
        // the own row requests the provider again.
        future.addListener(() -> {
            try {
                cameraProvider = future.get();
                bindPreview(cameraProvider, previewView);
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(context));
    }
    @Override
    public int getItemCount() {
        return memberVideos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the user's own tile by the literal name "MEMEME"; any other name gives type
        // 2.
        if (memberVideos.get(position).getName().equals("MEMEME")) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MemberVideo videoMember = memberVideos.get(position);
        if (getItemViewType(position) == 1) {
            HolderVideoMe holdMe = (HolderVideoMe) holder;
            setCameraProviderListener(holdMe.previewView);


        } else {
            HolderVideo hold = (HolderVideo) holder;
            if (videoMember != null) {
                // Replaces every "$" of the layout's text with the member's name; the text is read
                // from its resource, so a recycled row shows its new member's name.
                String add = context.getString(R.string.group_add_video_of).replace("$", videoMember.getName());
                hold.txtAddVideo.setText("" + add);
                // A member whose video string is empty gets the add prompt with the flickering
                // arrow and an invisible video view; otherwise the video view shows the clip and
                // the change button replaces the prompt.
                if (videoMember.getVideo().equals("")) {
                    hold.videoView.setVisibility(View.INVISIBLE);
                    hold.lnAddVideo.setVisibility(View.VISIBLE);
                    hold.lnChangeVideo.setVisibility(View.GONE);
                    hold.imgArr.startAnimation(flicker);

                } else {
                    hold.videoView.setVisibility(View.VISIBLE);
                    hold.lnAddVideo.setVisibility(View.GONE);
                    hold.lnChangeVideo.setVisibility(View.VISIBLE);
                    Uri videoURI = Uri.parse(videoMember.getVideo());
                    hold.videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);

                    hold.videoView.setDataSource(context, videoURI);
                    // Seeking to 0 before playing means the frame left after the 200 ms pause
                    // below is one from the start of the clip.
                    hold.videoView.seekTo(0);
                    hold.videoView.play();
                    // Briefly play to render the first frame as a thumbnail, then pause
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hold.videoView.pause();
                        }
                    }, 200);


                }
                // Listeners are set again on each bind and capture this bind's position, which the
                // interface uses to find the member.
                hold.lnAddVideo.setOnClickListener(view -> {
                    groupInterface.addVideo(position);
                });
                hold.lnChangeVideo.setOnClickListener(view -> {
                    groupInterface.changeVideo(position);
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // viewType 1 comes from getItemViewType for the own tile and gets the camera layout; any
        // other value gets the member layout.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_my_video, parent, false);
            return new HolderVideoMe(view);
        } else {
            View view = inflater.inflate(R.layout.item_add_video_call, parent, false);
            return new HolderVideo(view);
        }
    }
}
