/*
 * Shows background thumbnails, each backed by an image either saved under a per-category folder on
 * external storage or fetched from a remote base path, and applies a tapped saved image as the
 * square editor's blurred background. Tapping an unsaved image queues its position in stack.
 * Download enqueues the head of that queue with DownloadManager and registers a completion
 * receiver, which removes the head, starts the next download or clears currentDownloadingFlag, and
 * refreshes the list. Queued rows show a progress overlay, and rows whose file exists show the
 * local copy without the download icon.
 */
package com.fendarex.touchretouch.InstaSquare.adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fendarex.touchretouch.Bean.BackgroundBean;
import com.fendarex.touchretouch.InstaSquare.activities.FragmentParentActivity;
import com.fendarex.touchretouch.InstaSquare.fragments.SquareMainFragment;
import com.fendarex.touchretouch.R;
import com.fendarex.touchretouch.extra.AppPrefs;
import com.fendarex.touchretouch.extra.CommonUtilities;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class SquareBackgroundAdapter extends RecyclerView.Adapter<SquareBackgroundAdapter.MyViewHolder> {

    /**
     * Static, so every instance shares the size read by the most recently constructed adapter;
     * only the width is used, for both sides of the square preview.
     */
    private static int DisplayWidth;
    private static int DisplayHeight;
    AppPrefs appPrefs;
    DownloadManager downloadManager;
    /**
     * Request of the latest download, kept in a field so the completion receiver can reach it.
     */
    DownloadManager.Request request;
    public ArrayList<BackgroundBean> dataSet;
    private Context mContext;
    /**
     * Id returned by the latest enqueue. The receiver queries only this id, which is enough
     * because a new download starts only after the previous one has ended.
     */
    long downloadvalue;
    String pipname;
    /**
     * Queue of positions waiting to download, with index 0 the one in progress. A position is
     * added at most once because the click handler checks contains first.
     */
    ArrayList<Integer> stack;
    /**
     * Set when a download starts and cleared only when the queue empties, so a tap while busy just
     * queues its position instead of starting a second download.
     */
    boolean currentDownloadingFlag = false;
    private Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewIcon;
        ImageView download_icon;
        FrameLayout LL_Progress;

        public MyViewHolder(View itemView) {
            super(itemView);


            imageViewIcon = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);
            download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
            LL_Progress = (FrameLayout) itemView.findViewById(R.id.LL_Progress);

        }
    }

    public SquareBackgroundAdapter(ArrayList<BackgroundBean> data, Context mContext) {
        this.dataSet = data;
        this.mContext = mContext;
        appPrefs = new AppPrefs(mContext);
        stack = new ArrayList<Integer>();
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) mContext;
        Display mdisp = activity.getWindowManager().getDefaultDisplay();
        DisplayWidth = mdisp.getWidth();
        DisplayHeight = mdisp.getHeight();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pip_tab_image_card_row, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        // The position is stored as a string tag, and the click handler parses it back to find the
        // row.
        holder.imageViewIcon.setTag("" + listPosition);
        String path = Environment.getExternalStorageDirectory().toString();

        String backgdPath = CommonUtilities.SDCardPath + CommonUtilities.Background
                + dataSet.get(listPosition).getCategoryName();
        // This trimmed name is used for the local file path; the remote thumbnail URL below is
        // built from the untrimmed name with spaces replaced by %20.
        String pipname = dataSet.get(listPosition).getCategoryName();
        pipname = pipname.trim();
        // Visibility is reset on every bind because a recycled holder can still carry GONE from
        // another row.
        holder.download_icon.setVisibility(View.VISIBLE);
        if (CommonUtilities.isFileFound(backgdPath, dataSet.get(listPosition).getImageName()))
        {
            holder.download_icon.setVisibility(View.GONE);

            File imgFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.Background
                    + pipname + "/" + dataSet.get(listPosition).getImageName());
            Uri bmpUriFrame = Uri.fromFile(imgFile);
            holder.imageViewIcon.setImageURI(bmpUriFrame);
        } else
        {
            Log.e("bgpicso", CommonUtilities.PIPBack + dataSet.get(listPosition).
                    getCategoryName().replaceAll(" ", "%20") + "/" + dataSet.get(listPosition).getImageName());
            Picasso.with(mContext).load(CommonUtilities.PIPBack + dataSet.get(listPosition).getCategoryName().
                    replaceAll(" ", "%20") + "/" + dataSet.get(listPosition).getImageName()).resize(100, 100).
                    centerCrop().into(holder.imageViewIcon);
        }
        // Because notifyDataSetChanged rebinds every row, the overlay follows the queue: it is
        // shown while a position is queued and hidden once the position is removed.
        if (stack.contains(listPosition)) {
            holder.LL_Progress.setVisibility(View.VISIBLE);
        } else {
            holder.LL_Progress.setVisibility(View.GONE);
        }

        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String path = Environment.getExternalStorageDirectory().toString();
                try {
                    int position = Integer.parseInt(view.getTag().toString());
                    String pipname = dataSet.get(position).getCategoryName();
                    pipname = pipname.trim();
                    String backsdPath = CommonUtilities.SDCardPath + CommonUtilities.Background
                            + dataSet.get(listPosition).getCategoryName();
                    Log.e("Backs", CommonUtilities.SDCardPath + CommonUtilities.Background
                            + dataSet.get(listPosition).getCategoryName());
                    if (CommonUtilities.isFileFound(backsdPath, dataSet.get(position).getImageName())) {
                        File imgFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.Background + pipname + "/" + dataSet.get(position).getImageName());
                        Uri bmpUriFrame = Uri.fromFile(imgFile);
                        // Loads the full image, shows it in the preview scaled to a DisplayWidth
                        // square, and only then replaces BlurBitmap with a copy at 10% of each
                        // side. For example, 1080 by 720 becomes 108 by 72, with integer division,
                        // so the preview is never drawn from the reduced copy.
                        CommonUtilities.BlurBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), bmpUriFrame);
                        SquareMainFragment.imageViewBlur.setImageBitmap(Bitmap.createScaledBitmap(CommonUtilities.BlurBitmap, DisplayWidth, DisplayWidth, true));
                        SquareMainFragment.displayAds();
                        CommonUtilities.BlurBitmap = Bitmap.createScaledBitmap(CommonUtilities.BlurBitmap, (CommonUtilities.BlurBitmap.getWidth() * 10) / 100, (CommonUtilities.BlurBitmap.getHeight() * 10) / 100, false);
                    } else {
                        // queue the position once; downloads run one after another
                        if (!stack.contains(position)) {
                            stack.add(position);
                        }
                        if (!currentDownloadingFlag) {
                            currentDownloadingFlag = true;
                            Download(position);
                        }
                        // Shows the overlay on the tapped row right away, without waiting for a
                        // rebind.
                        holder.LL_Progress.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Errors from parsing the tag, loading the file or scaling are printed, and
                    // the tap then has no other effect.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Download registers this receiver once per download, and the receiver unregisters itself when
     * that download succeeds or fails. Every completion broadcast wakes it, but it only checks the
     * id held in downloadvalue.
     */
    private BroadcastReceiver BackgrounddownloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(downloadvalue);

            Cursor cursor = downloadManager.query(q);
            if (cursor.moveToFirst())
            {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                cursor.close();
                // A status other than successful or failed leaves the queue, the flag and the
                // registration unchanged.
                if (status == DownloadManager.STATUS_SUCCESSFUL)
                {
                    request.setDescription("Please Wait ...");
                    request.setDescription("Download Complete");
                    try
                    {
                        // Drops the finished head of the queue, then starts the next one or clears
                        // the busy flag; Download registers this receiver again for the next one.
                        stack.remove(0);
                        context.unregisterReceiver(this);
                        if(stack.size() != 0)
                        {
                            // The remove above calls the int overload of ArrayList.remove, so it
                            // deletes by index rather than the value 0, and the next queued
                            // position is now at index 0.
                            Download(stack.get(0));
                        } else
                        {
                            currentDownloadingFlag = false;
                        }

                    } catch(Exception exception)
                    {
                        exception.printStackTrace();
                    } finally
                    {
                        // The refresh runs in finally, so even if starting the next download
                        // throws, the finished row drops its overlay and shows the saved file.
                        notifyDataSetChanged();
                    }

                } else if (status == DownloadManager.STATUS_FAILED)
                {
                    request.setDescription("Download failed");
                    // The failed head leaves the queue too, so a later tap can fetch it again.
                    stack.remove(0);
                    context.unregisterReceiver(this);
                    // Same hand-off as on success, so a failed download does not stop the
                    // positions queued behind it.
                    if (stack.size() != 0) Download(stack.get(0)); else currentDownloadingFlag = false;
                    notifyDataSetChanged();
                    return;
                }
            }

        }
    };

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Creates the target folder, enqueues the request and registers the completion receiver, which
     * unregisters itself when that download ends.
     */
    private void Download(int position)
    {
        // Sets the pipname field, which supplies the folder name, the remote URL and the
        // notification title for this download.
        pipname = dataSet.get(position).getCategoryName();
        pipname = pipname.trim();
        // The folder is external storage, then SDCardPath and Background, then the trimmed
        // category name; the bind and click code look for the file in this same folder.
        File direct = new File(Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath
                + CommonUtilities.Background + pipname + "/");
        if (!direct.exists()) {
            direct.mkdirs();
        }
        // FragmentParentActivity.activity must be set before the first download, because both the
        // service lookup and the receiver registration go through it.
        downloadManager = (DownloadManager) FragmentParentActivity.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Log.e("bg", CommonUtilities.PIPBack + pipname + "/" + dataSet.get(position).getImageName());
        Uri downloadUri = Uri.parse(CommonUtilities.PIPBack + pipname + "/" + dataSet.get(position).getImageName());

        request = new DownloadManager.Request(downloadUri);

        // Allows Wi-Fi and mobile networks but not roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(pipname)
                .setDescription("Something useful. No, really.")
                // the folder above as a file URI: from Android 10 a public-directory type must be a standard one
                .setDestinationUri(Uri.fromFile(new File(direct, dataSet.get(position).getImageName())));

        // The notification stays visible while the file downloads and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Overwrites the id the receiver checks, so the next completion is matched against this
        // download.
        downloadvalue = downloadManager.enqueue(request);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        FragmentParentActivity.activity.registerReceiver(BackgrounddownloadReceiver, intentFilter);

    }

}
