/*
 * Lets the user draw over a picture, then either hands the merged result back to the caller or
 * passes it on to a save screen. The picture comes from the "Picture" intent extra, loaded with
 * Glide, or, when that extra is absent, from the static PictureStore.pictureBitmap.
 * fitImageToFrame gives the ImageView and the GraffitiView overlay the same size and position. The
 * tool listeners send color, width, undo and pen or eraser choices to the GraffitiView. When a
 * drawing exists, saving calls showInterstitialAd, and onAdFinished merges the paint layer with
 * the picture. hasPicture then decides whether the result goes to PictureStore.saveBitmap and
 * PsSaveActivity, or back into pictureBitmap with RESULT_OK.
 */
package charge.assistant.helper.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;

import charge.assistant.helper.ViewIds;
import charge.assistant.helper.ad.AdActivity;
import charge.assistant.helper.view.ColorPickerView;
import charge.assistant.helper.weather.PictureStore;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.BitmapUtils;
import com.zero.magicshow.widget.GraffitiView;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

import jzfd.tppdfzhv.kbdwry.R;

public final class PsGraffitiActivity extends AdActivity {
    /**
     * Shared launcher object used to open this screen. The constructor argument is ignored and
     * only forwards to the private constructor.
     */
    public static final Starter Companion = new Starter(null);
    /**
     * Registered only when an intent picture is present, so it stays null on the PictureStore
     * path. The null check before launching depends on that.
     */
    private androidx.activity.result.ActivityResultLauncher<Intent> saveLauncher;

    /**
     * Full green and blue with no red. It is both the middle swatch of color_list and the pen
     * color set once the image is laid out.
     */
    private final int defaultPenColor = Color.rgb(0, 255, 255);
    /**
     * Set by loadPictureFromIntent from the "Picture" extra. It picks both how the picture is
     * loaded and where the saved result goes.
     */
    private boolean hasPicture;
    /**
     * Lazily created map from view id to view, filled by findCachedView. It is a raw map, so ids
     * are boxed and lookups need a cast.
     */
    private HashMap viewCache;

    /**
     * Sets up the top bar first, then loads the picture, then attaches the tools and ads. The
     * order matters because the hasPicture check below is only valid once loadPictureFromIntent
     * has run.
     */
    @Override
    protected void initView() {
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).setTitle("涂鸦");
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).addLeftBackImageButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Finishing here sets no result, so the caller gets the default cancelled
                        // result and PictureStore is left untouched.
                        PsGraffitiActivity.this.finish();
                    }
                });
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).addRightTextButton("保存",
                        R.id.top_bar_right_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Saving with nothing drawn just closes the screen without a result. The
                        // merge is not done in this listener; it happens in onAdFinished.
                        GraffitiView graffitiView = (GraffitiView) PsGraffitiActivity.this.findCachedView(ViewIds.graffiti);
                        if (graffitiView.hasDrawing()) {
                            PsGraffitiActivity.this.showInterstitialAd();
                        } else {
                            PsGraffitiActivity.this.finish();
                        }
                    }
                });
        // Sets hasPicture and, when a picture is given, registers saveLauncher and starts the
        // Glide load that later calls fitImageToFrame.
        loadPictureFromIntent();
        if (!hasPicture) {
            // With no intent picture, the screen can only work on a bitmap already stored in
            // PictureStore. Without one there is nothing to draw on, so the screen closes and
            // returns before any listeners or ads are set up.
            if (PictureStore.pictureBitmap == null) {
                Log.d("89757", "init: 1");
                finish();
                return;
            }
            // The Glide path sizes the image from its own success callback, so this direct call is
            // only needed for the stored-bitmap path.
            fitImageToFrame();
        }
        // Reached on both paths, so the tools are live even while a Glide load is still in
        // progress.
        initToolListeners();
        // Passes the two ad frames from the layout to the inherited ad helper.
        showAdInViews((FrameLayout) findCachedView(ViewIds.ad_container_first), (FrameLayout) findCachedView(ViewIds.ad_container_second));
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every id looked up through ViewIds, or findCachedView returns
        // null and the casts fail.
        return R.layout.activity_ps_graffiti;
    }

    /**
     * Finishes the save. The paint layer is always merged onto PictureStore.pictureBitmap, but
     * with an intent picture the merge goes to saveBitmap and PsSaveActivity; otherwise it
     * replaces pictureBitmap and returns RESULT_OK.
     */
    @Override
    protected void onAdFinished() {
        // The parent's ad handling runs before the save work is posted.
        super.onAdFinished();
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).post(
                new Runnable() {
                    @Override
                    public final void run() {
                        // Posted through the top bar so the work runs on the UI thread after any
                        // pending layout and view work.
                        if (PsGraffitiActivity.this.hasPicture) {
                            // The loading dialog stays up through the one-second pause and is
                            // dismissed on the UI thread just before the merge.
                            PsGraffitiActivity.this.showLoading("");
                            // Starts a new thread with the default thread options.
                            kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1,
                                    new kotlin.jvm.functions.Function0<Unit>() {
                                        // Body of the background thread. Any throwable, including
                                        // an interrupted sleep, is rethrown unchanged, which ends
                                        // the thread without running the merge.
                                        public final void execute() {
                                            try {
                                                // The one-second pause runs on the background
                                                // thread; the dialog, the merge and the launch are
                                                // handed back to the UI thread because they touch
                                                // views and start an activity.
                                                Thread.sleep(1000L);
                                                PsGraffitiActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public final void run() {
                                                        PsGraffitiActivity.this.dismissTipDialog();
                                                        // Both inputs are read on the UI thread, which is
                                                        // also where the GraffitiView is drawn.
                                                        Bitmap bitmap = PictureStore.pictureBitmap;
                                                        GraffitiView graffitiView = (GraffitiView) PsGraffitiActivity.this.findCachedView(ViewIds.graffiti);
                                                        // The merged bitmap is stored in saveBitmap and
                                                        // pictureBitmap is left as the unedited picture, so
                                                        // PsSaveActivity reads its input from PictureStore
                                                        // rather than from the intent.
                                                        PictureStore.saveBitmap = BitmapUtils.mergeBitmap(bitmap, graffitiView.getPaintBit());
                                                        // Non-null on this branch, because hasPicture true
                                                        // is the same condition under which
                                                        // loadPictureFromIntent registered it.
                                                        androidx.activity.result.ActivityResultLauncher launcher = PsGraffitiActivity.this.saveLauncher;
                                                        if (launcher != null) {
                                                            // When PsSaveActivity returns RESULT_OK, the
                                                            // callback in loadPictureFromIntent closes this
                                                            // screen. Any other result leaves the user in the
                                                            // editor with the drawing intact.
                                                            launcher.launch(new Intent(PsGraffitiActivity.this, PsSaveActivity.class));
                                                        }
                                                    }
                                                });
                                            } catch (Throwable thrown) {
                                                // Declared to return a RuntimeException so it can be
                                                // written after throw, though it never actually
                                                // returns.
                                                throw rethrow(thrown);
                                            }
                                        }

                                        @Override
                                        public Unit invoke() {
                                            // Adapts execute to the Function0 shape the thread
                                            // helper expects. The Unit result carries no data.
                                            execute();
                                            return Unit.INSTANCE;
                                        }

                                        // Rethrows checked exceptions such as InterruptedException unchanged.
                                        @SuppressWarnings("unchecked")
                                        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                                            // The cast to T is erased at run time, so the original
                                            // throwable is thrown as is. With T inferred as an
                                            // unchecked type, no throws clause is needed at the
                                            // call site.
                                            throw (T) thrown;
                                        }
                                    });
                        } else {
                            Bitmap bitmap = PictureStore.pictureBitmap;
                            GraffitiView graffitiView = (GraffitiView) PsGraffitiActivity.this.findCachedView(ViewIds.graffiti);
                            // The merged bitmap replaces PictureStore.pictureBitmap, which is
                            // where this branch leaves its result. No data is put in the result
                            // intent.
                            PictureStore.pictureBitmap = BitmapUtils.mergeBitmap(bitmap, graffitiView.getPaintBit());
                            // RESULT_OK is set before finish() so the caller receives
                            // it.
                            PsGraffitiActivity.this.setResult(RESULT_OK);
                            PsGraffitiActivity.this.finish();
                        }
                    }
                });
    }

    // Looks a view up once and keeps it for later calls.
    public View findCachedView(int id) {
        // Created on the first lookup, so it also works when called before any other setup.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A null from findViewById is also stored. Because the stored value reads back as null,
        // the lookup is simply repeated on later calls.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Wires every drawing control to the GraffitiView. The size seek bar's value is always shown
     * and applied with an offset of 5.
     */
    private final void initToolListeners() {
        ((ColorPickerView) findCachedView(ViewIds.color_picker)).setOnColorPickerChangeListener(new
                                                                                             ColorPickerView.OnColorPickerChangeListener() {
                                                                                                 // Rebuilds the swatch row with the picked color
                                                                                                 // between black and white. The pen then takes
                                                                                                 // whatever color_list reports as current, read back
                                                                                                 // after setColors, rather than the picked value
                                                                                                 // directly.
                                                                                                 @Override
                                                                                                 public void onColorChanged(ColorPickerView picker, int color) {
                                                                                                     ((ColorPickerView) PsGraffitiActivity.this.findCachedView(ViewIds.color_list)).setColors(Color.BLACK, color, Color.WHITE);
                                                                                                     GraffitiView graffiti = (GraffitiView) PsGraffitiActivity.this.findCachedView(ViewIds.graffiti);
                                                                                                     ColorPickerView colorList = (ColorPickerView) PsGraffitiActivity.this.findCachedView(ViewIds.color_list);
                                                                                                     graffiti.setColor(colorList.getColor());
                                                                                                 }

                                                                                                 @Override
                                                                                                 public void onStartTrackingTouch(ColorPickerView picker) {
                                                                                                 }

                                                                                                 @Override
                                                                                                 public void onStopTrackingTouch(ColorPickerView picker) {
                                                                                                 }
                                                                                             });
        ((ColorPickerView) findCachedView(ViewIds.color_list)).setColors(Color.BLACK, this.defaultPenColor, Color.WHITE);
        ((ColorPickerView) findCachedView(ViewIds.color_list)).setOnColorPickerChangeListener(new
                                                                                             ColorPickerView.OnColorPickerChangeListener() {
                                                                                                 @Override
                                                                                                 public void onColorChanged(ColorPickerView picker, int color) {
                                                                                                     // Choosing a swatch sets the pen color directly; the
                                                                                                     // eraser mode ignores color.
                                                                                                     GraffitiView graffiti = (GraffitiView) PsGraffitiActivity.this.findCachedView(ViewIds.graffiti);
                                                                                                     graffiti.setColor(color);
                                                                                                 }

                                                                                                 @Override
                                                                                                 public void onStartTrackingTouch(ColorPickerView picker) {
                                                                                                 }

                                                                                                 @Override
                                                                                                 public void onStopTrackingTouch(ColorPickerView picker) {
                                                                                                 }
                                                                                             });
        ((SeekBar) findCachedView(ViewIds.sb_size)).setOnSeekBarChangeListener(new
                                                                                 SeekBar.OnSeekBarChangeListener() {
                                                                                     @SuppressLint("SetTextI18n")
                                                                                     @Override
                                                                                     public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                                                         TextView tvSize = (TextView) PsGraffitiActivity.this.findCachedView(ViewIds.tv_size);
                                                                                         tvSize.setText(String.valueOf(progress + 5));
                                                                                     }

                                                                                     @Override
                                                                                     public void onStartTrackingTouch(SeekBar seekBar) {
                                                                                     }

                                                                                     @Override
                                                                                     public void onStopTrackingTouch(SeekBar seekBar) {
                                                                                         // The chosen width goes to whichever tool is active,
                                                                                         // so pen and eraser each keep their own width.
                                                                                         GraffitiView graffitiView = (GraffitiView) PsGraffitiActivity.this.findCachedView(ViewIds.graffiti);
                                                                                         if (graffitiView.isEraser()) {
                                                                                             GraffitiView graffiti = (GraffitiView) PsGraffitiActivity.this.findCachedView(ViewIds.graffiti);
                                                                                             SeekBar sizeSeekBar = (SeekBar) PsGraffitiActivity.this.findCachedView(ViewIds.sb_size);
                                                                                             // Progress 15 gives an eraser width of 20.
                                                                                             graffiti.setEraserWidth(sizeSeekBar.getProgress() + 5);
                                                                                             return;
                                                                                         }
                                                                                         GraffitiView graffiti = (GraffitiView) PsGraffitiActivity.this.findCachedView(ViewIds.graffiti);
                                                                                         SeekBar sizeSeekBar = (SeekBar) PsGraffitiActivity.this.findCachedView(ViewIds.sb_size);
                                                                                         // Same offset for the pen: progress 0 gives the
                                                                                         // smallest width, 5.
                                                                                         graffiti.setGraffitiWidth(sizeSeekBar.getProgress() + 5);
                                                                                     }
                                                                                 });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.btn_undo)).setOnClickListener(new
                                                                                      View.OnClickListener() {
                                                                                          // Undo is handled entirely inside the GraffitiView.
                                                                                          @Override
                                                                                          public final void onClick(View view) {
                                                                                              ((GraffitiView) PsGraffitiActivity.this.findCachedView(ViewIds.graffiti)).undo();
                                                                                          }
                                                                                      });
        ((RadioGroup) findCachedView(ViewIds.rg_graffiti)).setOnCheckedChangeListener(new
                                                                                     RadioGroup.OnCheckedChangeListener() {
                                                                                         @Override
                                                                                         public final void onCheckedChanged(RadioGroup group, int checkedId) {
                                                                                             // Switching modes turns the eraser on or off and
                                                                                             // moves the seek bar to that tool's stored width.
                                                                                             // Calling setProgress does not trigger
                                                                                             // onStopTrackingTouch, so the width itself is not
                                                                                             // reapplied.
                                                                                             switch (checkedId) {
                                                                                                 // Pen mode.
                                                                                                 case R.id.rb_graffiti1:
                                                                                                     ColorPickerView colorPicker = (ColorPickerView) PsGraffitiActivity.this.findCachedView(ViewIds.color_picker);
                                                                                                     // Pen mode shows both pickers again.
                                                                                                     colorPicker.setVisibility(View.VISIBLE);
                                                                                                     ColorPickerView colorList = (ColorPickerView) PsGraffitiActivity.this.findCachedView(ViewIds.color_list);
                                                                                                     colorList.setVisibility(View.VISIBLE);
                                                                                                     GraffitiView graffiti = (GraffitiView) PsGraffitiActivity.this.findCachedView(ViewIds.graffiti);
                                                                                                     graffiti.setEraser(false);
                                                                                                     SeekBar sizeSeekBar = (SeekBar) PsGraffitiActivity.this.findCachedView(ViewIds.sb_size);
                                                                                                     GraffitiView graffiti2 = (GraffitiView) PsGraffitiActivity.this.findCachedView(ViewIds.graffiti);
                                                                                                     // Removes the offset: a pen width of 20 becomes
                                                                                                     // progress 15, and the label shows 20 again. A
                                                                                                     // fractional width is truncated by the int cast.
                                                                                                     sizeSeekBar.setProgress(((int) graffiti2.getGraffitiWidth()) - 5);
                                                                                                     return;
                                                                                                 // Eraser mode.
                                                                                                 case R.id.rb_graffiti2:
                                                                                                     ColorPickerView colorPicker2 = (ColorPickerView) PsGraffitiActivity.this.findCachedView(ViewIds.color_picker);
                                                                                                     // INVISIBLE: the pickers keep their space in
                                                                                                     // eraser mode, so the layout does not shift between
                                                                                                     // modes.
                                                                                                     colorPicker2.setVisibility(View.INVISIBLE);
                                                                                                     ColorPickerView colorList2 = (ColorPickerView) PsGraffitiActivity.this.findCachedView(ViewIds.color_list);
                                                                                                     colorList2.setVisibility(View.INVISIBLE);
                                                                                                     GraffitiView graffiti3 = (GraffitiView) PsGraffitiActivity.this.findCachedView(ViewIds.graffiti);
                                                                                                     // The eraser is switched on before its width is read
                                                                                                     // back into the seek bar below.
                                                                                                     graffiti3.setEraser(true);
                                                                                                     SeekBar sizeSeekBar2 = (SeekBar) PsGraffitiActivity.this.findCachedView(ViewIds.sb_size);
                                                                                                     GraffitiView graffiti4 = (GraffitiView) PsGraffitiActivity.this.findCachedView(ViewIds.graffiti);
                                                                                                     // Same mapping as pen mode, using the eraser width.
                                                                                                     sizeSeekBar2.setProgress(((int) graffiti4.getEraserWidth()) - 5);
                                                                                                     return;
                                                                                                 // Any other checked id, including none, leaves the
                                                                                                 // mode unchanged.
                                                                                                 default:
                                                                                                     return;
                                                                                             }
                                                                                         }
                                                                                     });
    }

    /**
     * Reads the optional picture reference. When it is present, this registers the save-result
     * callback and loads the picture asynchronously into PictureStore.
     */
    private final void loadPictureFromIntent() {
        String picture = getIntent().getStringExtra("Picture");
        // A null extra and an empty extra are both treated as no picture, which sends initView to
        // the PictureStore path.
        this.hasPicture = !(picture == null || picture.length() == 0);
        if (this.hasPicture) {
            // Registered only on this path, because only this path launches PsSaveActivity from
            // onAdFinished.
            this.saveLauncher =
                    registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                            new ActivityResultCallback<androidx.activity.result.ActivityResult>() {
                                @Override
                                public final void onActivityResult(androidx.activity.result.ActivityResult result) {
                                    // A successful save closes the editor too; a cancelled save
                                    // returns the user to it.
                                    if (result.getResultCode() == RESULT_OK) {
                                        PsGraffitiActivity.this.finish();
                                    }
                                }
                            });
            // Dismissed in both the failure and the success callback, so the dialog does not stay
            // up either way.
            showLoading("");
            // The extra is passed to Glide as a string, and Glide delivers it as a Bitmap to the
            // callbacks below.
            com.bumptech.glide.Glide.with(this).asBitmap().load(picture).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Drawable e) {
                    super.onLoadFailed(e);
                    PsGraffitiActivity.this.dismissTipDialog();
                    PsGraffitiActivity.this.showFailTip((QMUITopBarLayout) PsGraffitiActivity.this.findCachedView(ViewIds.top_bar), "图片错误");
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    PsGraffitiActivity.this.dismissTipDialog();
                    // Storing the bitmap here means both loading paths feed fitImageToFrame and
                    // the merge from the same field.
                    PictureStore.pictureBitmap = resource;
                    PsGraffitiActivity.this.fitImageToFrame();
                }
            });
        }
    }


    /**
     * Fits the picture inside fl_picture while keeping its aspect ratio, and gives the
     * GraffitiView overlay exactly the same size. It is posted to the frame so the frame has been
     * measured and its width and height are set.
     */
    private final void fitImageToFrame() {
        ((FrameLayout) findCachedView(ViewIds.fl_picture)).post(new Runnable() {
            @Override
            public final void run() {
                ImageView imageView = (ImageView) PsGraffitiActivity.this.findCachedView(ViewIds.image);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

                Bitmap bitmap = PictureStore.pictureBitmap;
                // Width over height. A 1000x500 bitmap gives 2.0, and PictureStore.pictureBitmap
                // must be set by this point.
                float pictureRatio = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());

                FrameLayout frameLayout = (FrameLayout) PsGraffitiActivity.this.findCachedView(ViewIds.fl_picture);
                // A 1080x1440 frame gives 0.75.
                float frameRatio = ((float) frameLayout.getWidth()) / ((float) frameLayout.getHeight());

                // A picture wider than the frame fills the frame's width: 2.0 > 0.75 gives 1080 by
                // 1080 / 2.0 = 540. Otherwise it fills the height: a 500x1000 bitmap (0.5) in the
                // same frame gives 1440 * 0.5 = 720 by 1440.
                if (pictureRatio > frameRatio) {
                    FrameLayout flPicture = (FrameLayout) PsGraffitiActivity.this.findCachedView(ViewIds.fl_picture);
                    layoutParams.width = flPicture.getWidth();
                    FrameLayout flPicture2 = (FrameLayout) PsGraffitiActivity.this.findCachedView(ViewIds.fl_picture);
                    layoutParams.height = (int) ((float) flPicture2.getWidth() / pictureRatio);
                } else {
                    FrameLayout flPicture3 = (FrameLayout) PsGraffitiActivity.this.findCachedView(ViewIds.fl_picture);
                    layoutParams.width = (int) ((float) flPicture3.getHeight() * pictureRatio);
                    FrameLayout flPicture4 = (FrameLayout) PsGraffitiActivity.this.findCachedView(ViewIds.fl_picture);
                    layoutParams.height = flPicture4.getHeight();
                }
                ImageView imageView2 = (ImageView) PsGraffitiActivity.this.findCachedView(ViewIds.image);
                // The size is applied before the bitmap is set, so the ImageView shows the bitmap
                // at the fitted size.
                imageView2.setLayoutParams(layoutParams);
                ((ImageView) PsGraffitiActivity.this.findCachedView(ViewIds.image)).setImageBitmap(PictureStore.pictureBitmap);
                GraffitiView graffiti = (GraffitiView) PsGraffitiActivity.this.findCachedView(ViewIds.graffiti);
                ViewGroup.LayoutParams graffitiLayoutParams = graffiti.getLayoutParams();
                // The overlay matches the image size so the strokes cover exactly the shown
                // picture, which keeps the later merge aligned with what the user drew over.
                graffitiLayoutParams.width = layoutParams.width;
                graffitiLayoutParams.height = layoutParams.height;
                graffiti.setLayoutParams(graffitiLayoutParams);
                // The overlay is shown only once it has its final size.
                graffiti.setVisibility(View.VISIBLE);
                // Starts the pen on the same color as the middle swatch set in initToolListeners.
                graffiti.setColor(PsGraffitiActivity.this.defaultPenColor);
            }
        });
    }

    /**
     * Entry point for opening the editor with an optional picture reference.
     */
    public static final class Starter {
        private Starter() {
        }

        /**
         * The marker argument is unused; it exists only so the outer class can create the single
         * shared instance.
         */
        public Starter(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null context is ignored. A null or empty picture opens the editor on the PictureStore
         * path.
         */
        public final void start(Context context, String picture) {
            if (context != null) {
                // Anko builds the intent with the "Picture" extra and starts the activity from the
                // given context.
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(context, PsGraffitiActivity.class, new kotlin.Pair[]{TuplesKt.to("Picture", picture)});
            }
        }
    }
}
