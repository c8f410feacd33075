package org.telegram.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import im.kexin.app.messenger.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * Picks photos from the device's media store, newest first. With singlePhoto a tap picks one
 * photo; otherwise taps mark photos and Send hands them over. The gallery button leaves the
 * choice to the system picker through the delegate.
 */
public class PhotoAlbumPickerActivity extends BaseFragment {

    public interface PhotoAlbumPickerActivityDelegate {
        void didSelectPhotos(ArrayList<SendMessagesHelper.SendingMediaInfo> photos);

        void startPhotoSelectActivity();
    }

    private static final int COLUMNS = 3;

    private final boolean singlePhoto;
    private boolean onlyImage;
    private PhotoAlbumPickerActivityDelegate delegate;
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private final HashMap<String, Long> dates = new HashMap<>();
    private Button sendButton;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public PhotoAlbumPickerActivity(boolean singlePhoto, boolean allowGifs, boolean allowCaption, ChatActivity chatActivity) {
        this.singlePhoto = singlePhoto;
    }

    public void setDelegate(PhotoAlbumPickerActivityDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOnlyImage(boolean onlyImage) {
        this.onlyImage = onlyImage;
    }

    @Override
    public View createView(Context context) {
        enableDefault(LocaleController.getString("ChatGallery", R.string.ChatGallery));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        final int side = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView view = new ImageView(parent.getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setPadding(2, 2, 2, 2);
                view.setLayoutParams(new RecyclerView.LayoutParams(side, side));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView view = (ImageView) holder.itemView;
                String path = paths.get(position);
                Glide.with(view).load(new File(path)).centerCrop().into(view);
                view.setColorFilter(selected.contains(path) ? 0x802196F3 : Color.TRANSPARENT);
                view.setOnClickListener(v -> onPhotoClick(path, holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return paths.size();
            }
        };
        grid.setAdapter(adapter);
        layout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button gallery = new Button(context);
        gallery.setText(LocaleController.getString("FromGalley", R.string.FromGalley));
        gallery.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.startPhotoSelectActivity();
            }
            finishFragment();
        });
        bar.addView(gallery, new LinearLayout.LayoutParams(0, AndroidUtilities.dp(48), 1));
        if (!singlePhoto) {
            sendButton = new Button(context);
            sendButton.setOnClickListener(v -> deliver());
            bar.addView(sendButton, new LinearLayout.LayoutParams(0, AndroidUtilities.dp(48), 1));
            updateSendButton();
        }
        layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));

        loadPhotos(context);
        return layout;
    }

    private void loadPhotos(Context context) {
        paths.clear();
        dates.clear();
        query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (!onlyImage) {
            query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            Collections.sort(paths, (a, b) -> Long.compare(dates.get(b), dates.get(a)));
        }
        adapter.notifyDataSetChanged();
    }

    private void query(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
            MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return;
            }
            int dateColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    paths.add(path);
                    dates.put(path, dateColumn < 0 ? 0L : cursor.getLong(dateColumn));
                }
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    private void onPhotoClick(String path, int position) {
        if (singlePhoto) {
            selected.clear();
            selected.add(path);
            deliver();
            return;
        }
        if (!selected.remove(path)) {
            selected.add(path);
        }
        adapter.notifyItemChanged(position);
        updateSendButton();
    }

    private void updateSendButton() {
        sendButton.setText(LocaleController.getString("Send", R.string.Send) + " (" + selected.size() + ")");
        sendButton.setEnabled(!selected.isEmpty());
    }

    private void deliver() {
        if (selected.isEmpty()) {
            return;
        }
        ArrayList<SendMessagesHelper.SendingMediaInfo> photos = new ArrayList<>();
        for (String path : selected) {
            SendMessagesHelper.SendingMediaInfo info = new SendMessagesHelper.SendingMediaInfo();
            info.path = path;
            photos.add(info);
        }
        finishFragment();
        if (delegate != null) {
            delegate.didSelectPhotos(photos);
        }
    }
}
