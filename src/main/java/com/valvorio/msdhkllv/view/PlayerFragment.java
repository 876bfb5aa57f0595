/*
 * Shows the now-playing screen and drives playback through MusicService's static state and
 * broadcasts. onViewCreated first reads MusicService.PLAYERSTATUS to fill the song info and play
 * icon. It then registers a BroadcastRes listener whose callbacks keep the spinner, play icon,
 * elapsed time and seekbar in step with the service. Commands flow the other way: play, next, prev
 * and seek go out as music-control messages, while shuffle and repeat flip MusicService's static
 * flags directly. updateinfo is the one method that redraws the song details, and it also records
 * the song the add button acts on.
 */
package com.valvorio.msdhkllv.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valvorio.msdhkllv.R;
import com.valvorio.msdhkllv.adapter.SliderLirikAdapter;
import com.valvorio.msdhkllv.databinding.FragmentPlayerBinding;
import com.valvorio.msdhkllv.model.SongModel;
import com.valvorio.msdhkllv.modul.BroadcastRes;
import com.valvorio.msdhkllv.modul.Dialog;
import com.valvorio.msdhkllv.modul.Helper;
import com.valvorio.msdhkllv.modul.MusicService;
import com.valvorio.msdhkllv.modul.Static;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class PlayerFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private FragmentPlayerBinding binding;

    /**
     * Activity captured in onCreate and used as the context for broadcasts, dialogs and image
     * loading.
     */
    Activity context;
    /**
     * The song that updateinfo last displayed, read by the add button. It stays null until a
     * status match or an onPlaying callback calls updateinfo.
     */
    SongModel songModel;

    public PlayerFragment() {
    }
    public static PlayerFragment newInstance() {
        return new PlayerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentPlayerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the UI from the service's current status: PLAYING shows the pause icon, PAUSED
        // the play icon, and both hide the spinner. Any other status leaves the song info unfilled
        // and the play button as laid out until a broadcast arrives.
        if(MusicService.PLAYERSTATUS.equals("PLAYING")){
            binding.play.setVisibility(View.VISIBLE);
            binding.play.setImageResource(R.drawable.btn_pause2);
            songModel = MusicService.currentSongModel;
            updateinfo(songModel);
            binding.progressBar.setVisibility(View.INVISIBLE);
        }else if(MusicService.PLAYERSTATUS.equals("PAUSED")){
            songModel = MusicService.currentSongModel;
            updateinfo(songModel);
            binding.play.setVisibility(View.VISIBLE);
            binding.play.setImageResource(R.drawable.btn_play2);
            binding.progressBar.setVisibility(View.INVISIBLE);
        }
        // The seekbar uses a fixed 0 to 10000 scale rather than song time, so user drags and the
        // progress from onGetduration share that scale.
        binding.seekbar.setProgress(0f);
        binding.seekbar.setMax(10000f);
        binding.seekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Only drags made by the user become seeks, so progress set by code, such as in
                // onGetduration, is not sent back to the service.
                if (seekParams.fromUser) {
                    binding.seekbar.setProgress(seekParams.progress);
                    // Converts the scale position into a target in the units of
                    // MusicService.totalduration. For example, progress 2500 gives percent 0.25,
                    // and a totalduration of 200000 gives seekto 50000.
                    double percent = (double)seekParams.progress/10000;
                    int seekto  = (int)(MusicService.totalduration*percent);
                    // The seek goes out as a local broadcast on Static.MUSICCONTROLL, with action
                    // name "seekbutton" and the target under the "seekto" extra.
                    Intent musiccontrol = new Intent(Static.MUSICCONTROLL);
                    musiccontrol.putExtra(Static.ACTIONNAME, "seekbutton");
                    musiccontrol.putExtra("seekto", seekto);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(musiccontrol);
                }
            }
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        // BroadcastRes is bound to this fragment's view and reports service state through the
        // listener set next.
        BroadcastRes broadcastRes = new BroadcastRes();
        broadcastRes.MusicState(view);
        broadcastRes.setOnMusicStateChange(new BroadcastRes.OnMusicStateChange() {
            @Override
            public void onPlaying() {
                // On a track that starts playing, redraws its details from
                // MusicService.currentSongModel and swaps the spinner for the pause icon.
                updateinfo(MusicService.currentSongModel);
                binding.progressBar.setVisibility(View.INVISIBLE);
                binding.play.setVisibility(View.VISIBLE);
                binding.play.setImageResource(R.drawable.btn_pause2);

            }

            @Override
            public void onNext() {

            }

            @Override
            public void onPrev() {

            }

            @Override
            public void onPrepare() {
                // While a track prepares, the spinner replaces the play button; onPlaying hides
                // the spinner again.
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.play.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onPause() {
                binding.play.setImageResource(R.drawable.btn_play2);

            }

            @Override
            public void onResume() {
                binding.play.setImageResource(R.drawable.btn_pause2);
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onGetduration(String dura, int progress) {
                // Receives the elapsed time as text and a progress already on the seekbar's 0 to
                // 10000 scale; it also hides the spinner.
                binding.progressBar.setVisibility(View.INVISIBLE);
                binding.currentdura.setText(dura);
                binding.seekbar.setProgress(progress);
            }
        });
        binding.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play, next and prev only send named actions through Helper.musicControl; the
                // icon changes come from the service's broadcasts.
                Helper.musicControl(context,"playbutton");
            }
        });
        binding.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.musicControl(context,"nextbutton");
            }
        });
        binding.prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.musicControl(context,"prevbutton");
            }
        });
        binding.shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shuffle and repeat are toggled straight on MusicService's static flags, with the
                // icon switched to match.
                if(MusicService.SHUFFLE){
                    MusicService.SHUFFLE = false;
                    binding.shuffle.setImageResource(R.drawable.btn_shuffle);
                }else{
                    MusicService.SHUFFLE = true;
                    binding.shuffle.setImageResource(R.drawable.btn_shuffle2);
                }
            }
        });
        binding.repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(MusicService.REPEAT){
                   MusicService.REPEAT = false;
                   binding.repeat.setImageResource(R.drawable.icon_repeat);
               }else {
                   MusicService.REPEAT = true;
                   binding.repeat.setImageResource(R.drawable.icon_repeat2);
               }
            }
        });
        binding.eq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both dialogs get this fragment's manager from getFragmentManager together with
                // the stored activity.
                Dialog.showEqialog(getFragmentManager(),context);
            }
        });

        binding.sleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog.settimerdialog(context,getFragmentManager());
            }
        });
        binding.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offers the playlist sheet for whichever song updateinfo last stored.
                Dialog.Showplaylistbottomsheet(songModel,
                        context);

            }
        });

        // Shows the active icons for any flag already on. When a flag is off, the layout's default
        // icon is kept.
        if(MusicService.REPEAT){
            binding.repeat.setImageResource(R.drawable.icon_repeat2);
        }
        if(MusicService.SHUFFLE){
            binding.shuffle.setImageResource(R.drawable.btn_shuffle2);
        }
    }

    /**
     * Redraws every song detail on the screen and stores the song for the add button. It runs at
     * start-up for a playing or paused track and again on each onPlaying.
     */
    void updateinfo(SongModel songModel){
        Helper.SetRunningText(binding.title);
        binding.artist.setText(songModel.getArtist());
        binding.title.setText(songModel.getTitle());
        this.songModel = songModel;
        Helper.displayImage(context,binding.cover,this.songModel.getImageurl());
        // Both background views use displayImageBlur with 300 as the last argument.
        Helper.displayImageBlur(context,binding.playblur,this.songModel.getImageurl(),300);
        Helper.displayImageBlur(context,binding.coverblur,this.songModel.getImageurl(),300);
        binding.totaldura.setText(this.songModel.getDuration());

        // A new lyric slider adapter is built for each song. The page listener hides coverblur on
        // page 0 and shows it on any other page.
        SliderLirikAdapter sliderLirikAdapter = new SliderLirikAdapter(context, songModel);
        binding.sliderlyric.setCurrentPageListener(new SliderView.OnSliderPageListener() {
            @Override
            public void onSliderPageChanged(int pos) {
                if(pos==0){
                    binding.coverblur.setVisibility(View.GONE);
                }else{
                    binding.coverblur.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.sliderlyric.setSliderAdapter(sliderLirikAdapter);
        binding.sliderlyric.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        // Auto cycling is off, so the slider does not advance pages on its own.
        binding.sliderlyric.setAutoCycle(false);
    }

}
