/*
 * Shows one sticker or ABC category as a preview grid and downloads that category's zip archive on
 * request. The static BindStickerDataByCategory reads the category's rows from DatabaseAdapter,
 * fills the grid through StickerAdapter and tints the header from the banner image's palette;
 * XProFinalImageFragment.CategoryName picks the "Sticker" or ABC branch throughout. The download
 * button starts DownloadPipFrame or DownloadAbcFrame, which stream the archive into a temp folder
 * while publishing percent progress, then unpack it into the category's folder and set the button
 * text to the outcome. Views, context, database and download stream state sit in static fields, so
 * onCreateView must run before BindStickerDataByCategory, and both task types share one byte
 * counter and one stream pair. A native banner ad loads alongside and is placed into
 * adViewContainer when it arrives.
 */
package com.fendarex.touchretouch.ModuleFilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import androidx.palette.graphics.Palette;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendarex.touchretouch.Bean.StickerCategoryBean;
import com.fendarex.touchretouch.R;
import com.fendarex.touchretouch.adapter.DatabaseAdapter;
import com.fendarex.touchretouch.extra.AppPrefs;
import com.fendarex.touchretouch.extra.CommonUtilities;
import com.fendarex.touchretouch.extra.ConnectionDetector;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.facebook.appevents.AppEventsLogger;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class StickersDownloadFragment extends Fragment implements View.OnClickListener, NativeAdListener {
    static DatabaseAdapter databaseAdapter;
    ImageView btn_cancel;
    private static ConnectionDetector cd;
    /**
     * External storage root; local temp and category paths are built by appending
     * CommonUtilities.StickerSDCardPath to it.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();
    /**
     * Stream, buffer, connection and size state of the running download, shared by both task
     * classes and written only from their doInBackground.
     */
    private static InputStream inputstream;
    private static OutputStream outputstream;
    private static URL url;
    private static URLConnection urlconnection;
    private static byte data[];
    private static int FileSize;
    /**
     * Bytes received so far; reset to 0 after each finished or failed download so the next
     * percentage starts from zero.
     */
    private static long totalSize = 0;
    static GridLayoutManager layoutManager;
    static StickerAdapter stickerAdapter;
    static ArrayList<StickerCategoryBean> arStickerBean;
    static Context mContext;
    public static Button btnDownload;
    static ImageView PreviewIcon;
    static TextView AppName, textProgress, textProgress1, txtCategoryName;
    static ProgressBar progressBar;
    static FrameLayout PaletteContainer;
    static RecyclerView Sticker_Detail_Recycler_View;
    /**
     * Category names whose download was started: onClick appends the current name, cancel removes
     * it by value, and each finished task removes the first entry.
     */
    static ArrayList<String> StickerID;
    static AppPrefs appPrefs;
    /**
     * Static so onAdLoaded can render the same ad object that onCreateView started loading.
     */
    static NativeBannerAd nativeAd;
    RelativeLayout adViewContainer;
    // The download the cancel button stops.
    AsyncTask<String, String, String> runningTask;
    static LinearLayout LL_ProgressBar, LL_Done;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xpro_fragment_download_container, container, false);
        try {
            // The static binder and adapter use this context, so it must be set before
            // BindStickerDataByCategory is called.
            mContext = getActivity();
            appPrefs = new AppPrefs(getActivity());
            getActivity().setTitle("Sticker Download");
            databaseAdapter = new DatabaseAdapter(getActivity());

            // Stores the views in static fields that the binder, click handler and tasks read;
            // those fail with a NullPointerException if this has not run.
            FindControls(rootView);
            // Also creates the StickerID list that the binder loops over.
            AddContainer(rootView);

            // The SDK is initialised before the ad is built; the listener is this fragment, so
            // onAdLoaded receives the result.
            FacebookSdk.sdkInitialize(getActivity());
            AppEventsLogger.activateApp(getActivity());
            AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
            nativeAd = new NativeBannerAd(getActivity(), CommonUtilities.BG_Native_Banner_KEY);
            nativeAd.setAdListener(StickersDownloadFragment.this);
            nativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void AddContainer(View view) {
        try {
            adViewContainer = (RelativeLayout) view.findViewById(R.id.adViewContainer);
            StickerID = new ArrayList<String>();
        } catch (Exception e) {

        }
    }

    private void FindControls(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        textProgress = (TextView) view.findViewById(R.id.textProgress);
        textProgress1 = (TextView) view.findViewById(R.id.textProgress1);
        btn_cancel = (ImageView) view.findViewById(R.id.btn_cancel);
        LL_ProgressBar = (LinearLayout) view.findViewById(R.id.LL_ProgressBar);
        ((LinearLayout) view.findViewById(R.id.LL_Done)).setVisibility(View.GONE);
        PaletteContainer = (FrameLayout) view.findViewById(R.id.PaletteContainer);
        PreviewIcon = (ImageView) view.findViewById(R.id.PreviewIcon);
        txtCategoryName = (TextView) view.findViewById(R.id.txtCategoryName);
        AppName = (TextView) view.findViewById(R.id.AppName);
        btnDownload = (Button) view.findViewById(R.id.btnDownload);
        Sticker_Detail_Recycler_View = (RecyclerView) view.findViewById(R.id.Sticker_Detail_Recycler_View);
        btnDownload.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    /**
     * Fills the screen for category CID. Needs onCreateView to have run and at least one row for
     * CID, since the header and URLs read item 0. "Sticker" reads rows from getStickersByCategory
     * and uses the server folder "Stickers/"; any other value reads getABCByCategory and uses
     * "ABC/".
     */
    public static void BindStickerDataByCategory(final String CID) {
        // Resets the text so a previous "Completed" does not carry over; onClick ignores the
        // button while it reads "Completed".
        btnDownload.setText("Download Now");
        if (XProFinalImageFragment.CategoryName.equals("Sticker")) {
            // Five-column grid; a new manager, list and adapter replace the previous ones on every
            // call.
            layoutManager = new GridLayoutManager(mContext, 5);
            Sticker_Detail_Recycler_View.setLayoutManager(layoutManager);
            Sticker_Detail_Recycler_View.setItemAnimator(new DefaultItemAnimator());
            arStickerBean = new ArrayList<>();
            arStickerBean.addAll(databaseAdapter.getStickersByCategory(CID));

            // Each StickerID entry equal to CID shows the progress panel, and each other entry
            // hides it and shows a toast, so the last entry decides visibility; any entry at all
            // sets the button to "Please Wait ...", and an empty list leaves "Download Now".
            for (int i = 0; i < StickerID.size(); i++) {
                if (CID.equals(StickerID.get(i))) {
                    LL_ProgressBar.setVisibility(View.VISIBLE);
                    btnDownload.setText("Please Wait ...");
                } else {
                    LL_ProgressBar.setVisibility(View.GONE);
                    btnDownload.setText("Please Wait ...");
                    Toast.makeText(FacebookSdk.getApplicationContext(), "Other Sticker Downloading in Progress", Toast.LENGTH_SHORT).show();
                }
            }

            txtCategoryName.setText(arStickerBean.get(0).getCategoryName());
            // Example: category "Cute Cats" gives StickerUrl + "Stickers/Cute%20Cats/banner.jpg".
            String url = CommonUtilities.StickerUrl + "Stickers/" + arStickerBean.get(0).getCategoryName().trim().replaceAll(" ", "%20") + "/banner.jpg";
            Picasso.with(mContext).load(url).into(PreviewIcon, new Callback() {
                @Override
                public void onSuccess() {
                    // Picasso has placed the banner in PreviewIcon, so its drawable holds the
                    // bitmap that Palette analyses.
                    Bitmap bitmap = ((BitmapDrawable) PreviewIcon.getDrawable()).getBitmap();
                    Palette palette = Palette.from(bitmap).generate();
                    Palette.Swatch vibrant = palette.getDarkMutedSwatch();
                    // If the image yields no dark muted swatch, the header keeps its current
                    // colours.
                    if (vibrant != null) {
                        PaletteContainer.setBackgroundColor(vibrant.getRgb());
                        txtCategoryName.setTextColor(Color.WHITE);
                        AppName.setTextColor(vibrant.getBodyTextColor());
                        textProgress1.setTextColor(vibrant.getBodyTextColor());
                        textProgress.setTextColor(vibrant.getBodyTextColor());
                        btnDownload.setBackgroundColor(vibrant.getTitleTextColor());
                    }
                }

                @Override
                public void onError() {

                }
            });
            // The adapter receives arStickerBean itself, so both refer to the same list.
            stickerAdapter = new StickerAdapter(arStickerBean, mContext);
            Sticker_Detail_Recycler_View.setAdapter(stickerAdapter);
        } else {
            layoutManager = new GridLayoutManager(mContext, 5);
            Sticker_Detail_Recycler_View.setLayoutManager(layoutManager);
            Sticker_Detail_Recycler_View.setItemAnimator(new DefaultItemAnimator());
            arStickerBean = new ArrayList<>();
            arStickerBean.addAll(databaseAdapter.getABCByCategory(CID));

            // Same visibility and text rule as in the sticker branch.
            for (int i = 0; i < StickerID.size(); i++) {
                if (CID.equals(StickerID.get(i))) {
                    LL_ProgressBar.setVisibility(View.VISIBLE);
                    btnDownload.setText("Please Wait ...");
                } else {
                    LL_ProgressBar.setVisibility(View.GONE);
                    btnDownload.setText("Please Wait ...");
                    Toast.makeText(FacebookSdk.getApplicationContext(), "Other Sticker Downloading in Progress", Toast.LENGTH_SHORT).show();
                }
            }

            txtCategoryName.setText(arStickerBean.get(0).getCategoryName());
            // ABC banners live under "ABC/" on the server, e.g. "ABC/Cute%20Cats/banner.jpg".
            String url = CommonUtilities.StickerUrl + "ABC/" + arStickerBean.get(0).getCategoryName().trim().replaceAll(" ", "%20") + "/banner.jpg";
            Picasso.with(mContext).load(url).into(PreviewIcon, new Callback() {
                @Override
                public void onSuccess() {
                    Bitmap bitmap = ((BitmapDrawable) PreviewIcon.getDrawable()).getBitmap();
                    Palette palette = Palette.from(bitmap).generate();
                    Palette.Swatch vibrant = palette.getDarkMutedSwatch();
                    if (vibrant != null) {
                        PaletteContainer.setBackgroundColor(vibrant.getRgb());
                        txtCategoryName.setTextColor(Color.WHITE);
                        AppName.setTextColor(vibrant.getBodyTextColor());
                        textProgress1.setTextColor(vibrant.getBodyTextColor());
                        textProgress.setTextColor(vibrant.getBodyTextColor());
                        btnDownload.setBackgroundColor(vibrant.getTitleTextColor());
                    }
                }

                @Override
                public void onError() {

                }
            });
            stickerAdapter = new StickerAdapter(arStickerBean, mContext);
            Sticker_Detail_Recycler_View.setAdapter(stickerAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDownload) {
            // Only "Completed" blocks a new start; "Please Wait ..." or "Fail To Download" start
            // another download.
            if (!btnDownload.getText().toString().equalsIgnoreCase("Completed")) {
                if (XProFinalImageFragment.CategoryName.equals("Sticker")) {
                    btnDownload.setText("Please Wait ...");
                    // Recorded before the task starts; onPostExecute later drops the first entry
                    // with remove(0).
                    StickerID.add(arStickerBean.get(0).getCategoryName());

                    // The header text was set by the binder from item 0, so it names the shown
                    // category.
                    String CategoryName = txtCategoryName.getText().toString();
                    CategoryName = CategoryName.trim();
                    // Spaces are encoded as %20 for the URL, while the local folder keeps the
                    // name as the readers use it; "Cute Cats" gives ".../Cute%20Cats/256.zip".
                    String Parameter = CategoryName.replaceAll(" ", "%20");
                    DownloadPipFrame task = new DownloadPipFrame(CommonUtilities.StickerUrl + "Stickers/" + Parameter + "/256.zip", "256.zip", CategoryName);
                    task.execute();
                    // Kept so the cancel button can stop this task.
                    runningTask = task;
                } else {
                    btnDownload.setText("Please Wait ...");
                    StickerID.add(arStickerBean.get(0).getCategoryName());

                    String CategoryName = txtCategoryName.getText().toString();
                    CategoryName = CategoryName.trim();
                    String Parameter = CategoryName.replaceAll(" ", "%20");
                    DownloadAbcFrame task = new DownloadAbcFrame(CommonUtilities.StickerUrl + "ABC/" + Parameter + "/256.zip", "256.zip", CategoryName);
                    task.execute();
                    runningTask = task;
                }
            }
        } else if (v.getId() == R.id.btn_cancel) {
            // runningTask is the sticker or the ABC download, whichever was started last.
            btnDownload.setText("Download Now");
            // Removed by value because a cancelled task never reaches onPostExecute and its
            // remove(0).
            StickerID.remove(arStickerBean.get(0).getCategoryName());
            // The background loop checks isCancelled and stops writing; onCancelled then runs in
            // place of onPostExecute, so nothing is unzipped.
            runningTask.cancel(true);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        try {
            // Renders the loaded native banner into a view of the fixed HEIGHT_120 template.
            View adView = NativeBannerAdView.render(getActivity(), nativeAd, NativeBannerAdView.Type.HEIGHT_120);
            Log.e("Native Ad", "Loaded");
            // Add the Audience Network ad to the layout
            adViewContainer.removeAllViews();
            adViewContainer.addView(adView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    /**
     * Binds each StickerCategoryBean to a grid cell, showing the locally stored copy when the
     * sticker's file is found and the server's preview PNG otherwise.
     */
    public static class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {

        /**
         * Same list object as the fragment's arStickerBean; getItemCount reads its size.
         */
        public ArrayList<StickerCategoryBean> dataSet;
        private Context mContext;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageViewIcon;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.imageViewIcon = (ImageView) itemView.findViewById(R.id.imgStickerIcon);
            }
        }

        public StickerAdapter(ArrayList<StickerCategoryBean> data, Context mContext) {
            this.dataSet = data;
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.xpro_sticker_card_row, parent, false);

            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
            try {
                String StickerCName = dataSet.get(listPosition).getCategoryName();
                String Filename = dataSet.get(listPosition).getDirName();

                StickerCName = StickerCName.trim();
                String NewStickerName = StickerCName.replaceAll(" ", "%20");
                // The cell's position is stored as a string tag on the image view.
                holder.imageViewIcon.setTag("" + listPosition);
                if (XProFinalImageFragment.CategoryName.equals("Sticker")) {
                    // isStickersFound is asked with the category name and the file name; for ABC
                    // the name is prefixed with "abc/".
                    if (CommonUtilities.isStickersFound(StickerCName, Filename)) {
                        String path = Environment.getExternalStorageDirectory().toString();
                        // The file is read from the "256" folder under the category folder that
                        // unzip writes to, e.g. root + StickerSDCardPath + "Cute Cats/256/" +
                        // Filename.
                        String base64String = readFileAsBase64String(path + CommonUtilities.StickerSDCardPath + StickerCName + "/256/" + Filename);
                        // The stored file holds Base64 text; Base64.DEFAULT accepts line breaks
                        // in it.
                        final byte[] blob = Base64.decode(base64String, Base64.DEFAULT);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // ARGB_8888 keeps a full 8-bit alpha channel in the decoded bitmap.
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // decodeByteArray returns null when the bytes are not an image, and
                        // setImageBitmap(null) then leaves the cell empty.
                        Bitmap bm = BitmapFactory.decodeByteArray(blob, 0, blob.length, options);
                        holder.imageViewIcon.setImageBitmap(bm);
                    } else {
                        // Remote preview: ".txt" becomes ".png", e.g. "s1.txt" gives StickerUrl +
                        // "Stickers/Cute%20Cats/pr/s1.png".
                        String url = CommonUtilities.StickerUrl + "Stickers/" + NewStickerName + "/pr/" + Filename.replace(".txt", ".png");
                        Picasso.with(mContext).load(url).into(holder.imageViewIcon);
                    }
                } else {
                    if (CommonUtilities.isStickersFound("abc/" + StickerCName, Filename)) {
                        String path = Environment.getExternalStorageDirectory().toString();
                        // ABC stickers are read from the "abc/" subtree that DownloadAbcFrame
                        // unpacks into.
                        String base64String = readFileAsBase64String(path + CommonUtilities.StickerSDCardPath + "abc/" + StickerCName + "/256/" + Filename);
                        final byte[] blob = Base64.decode(base64String, Base64.DEFAULT);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bm = BitmapFactory.decodeByteArray(blob, 0, blob.length, options);
                        holder.imageViewIcon.setImageBitmap(bm);
                    } else {
                        String url = CommonUtilities.StickerUrl + "ABC/" + NewStickerName + "/pr/" + Filename.replace(".txt", ".png");
                        Picasso.with(mContext).load(url).into(holder.imageViewIcon);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Reads the whole file as UTF-8 text with one read sized by available(), then deletes
         * every match of the trimmed AppPrefs text and returns the rest for Base64 decoding. On
         * IOException json stays null, so replaceAll throws a NullPointerException that
         * onBindViewHolder catches.
         */
        public String readFileAsBase64String(String path) {
            String json = null;
            try {
                File f = new File(path);
                InputStream is = new FileInputStream(f);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // appPrefs is the outer fragment's static field, set in onCreateView.
            String co = appPrefs.getText().toString().trim();
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            sb.append(co + "\r\n");
            // replaceAll treats co as a regular expression, so any regex metacharacters in it act
            // as pattern syntax, not literal text.
            String ret = json.replaceAll(co.toString(), "");
            return ret;
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }

    /**
     * Creates the sticker temp folder when absent and returns the path of filename inside it, e.g.
     * "256.zip" gives root + StickerSDCardPath + "/temp/256.zip".
     */
    public static String isDirFound(String filename) {
        String path = Environment.getExternalStorageDirectory().toString();
        File dir = new File(path + CommonUtilities.StickerSDCardPath + "/temp/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String _path = Environment.getExternalStorageDirectory() + CommonUtilities.StickerSDCardPath + "/temp/" + filename;
        return _path;
    }

    /**
     * Extracts every entry of zipfile under directory, creating folders as needed and overwriting
     * existing files. Throws IOException when a folder cannot be made or reading fails, leaving
     * any files already written.
     */
    public static void unzip(File zipfile, String directory) throws IOException {
        ZipInputStream zis =
                new ZipInputStream(new BufferedInputStream(new FileInputStream(zipfile)));
        try {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            // The trailing separator keeps a sibling such as "Cats2" from passing the prefix test
            // meant for "Cats".
            String targetPath = new File(directory).getCanonicalPath() + File.separator;
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(directory, ze.getName());
                // skip entries that would land outside the target directory
                if (!file.getCanonicalPath().startsWith(targetPath))
                    continue;
                // File entries get their parent made, since an archive may list files without
                // separate folder entries.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    // read returns -1 at the end of the current entry, not of the whole archive.
                    while ((count = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }
            }
        } finally {
            // The archive stream is closed even when extraction throws.
            zis.close();
        }
    }

    /**
     * Same as isDirFound, but under the "abc/temp/" folder used by ABC downloads.
     */
    public static String isAbcDirFound(String filename) {
        String path = Environment.getExternalStorageDirectory().toString();
        File dir = new File(path + CommonUtilities.StickerSDCardPath + "abc/temp/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String _path = Environment.getExternalStorageDirectory() + CommonUtilities.StickerSDCardPath + "abc/temp/" + filename;
        return _path;
    }

    /**
     * Same extraction and path check as unzip; DownloadAbcFrame calls this one.
     */
    public static void Abcunzip(File zipfile, String directory) throws IOException {
        ZipInputStream zis =
                new ZipInputStream(new BufferedInputStream(new FileInputStream(zipfile)));
        try {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            String targetPath = new File(directory).getCanonicalPath() + File.separator;
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(directory, ze.getName());
                // skip entries that would land outside the target directory
                if (!file.getCanonicalPath().startsWith(targetPath))
                    continue;
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    while ((count = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * Downloads the sticker archive at MainURL into the temp folder, then on the UI thread unpacks
     * it into the category's folder and reports the result through the button text.
     */
    public class DownloadPipFrame extends AsyncTask<String, String, String> {
        String MainURL;
        String filename;
        String CategoryName;

        /**
         * url is the remote zip, _filename its name in the temp folder, categoryName the local
         * folder it is unpacked into.
         */
        public DownloadPipFrame(String url, String _filename, String categoryName) {
            this.MainURL = url;
            this.filename = _filename;
            this.CategoryName = categoryName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The detector is created here on the UI thread, before doInBackground uses it.
            cd = new ConnectionDetector(StickersDownloadFragment.this.getActivity());
            // Progress restarts at 0% for each new download.
            progressBar.setProgress(0);
            textProgress.setText(progressBar.getProgress() + "%");
            LL_ProgressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... arg0) {
            try {
                // Without a connection nothing is fetched, and onPostExecute takes the no-archive
                // branch.
                if (cd.isConnectingToInternet()) {
                    File locationFile = new File(path + CommonUtilities.StickerSDCardPath + "/temp/" + filename);
                    // An archive left in the temp folder by a download that was cancelled is
                    // deleted and fetched again.
                    if (!locationFile.exists() || locationFile.delete()) {
                        Log.e("Preview ", "Downloaded ... ");
                        // Data is copied in 1 KB chunks.
                        data = new byte[1024];
                        url = new URL(MainURL);
                        // This connection is used only for the Content-Length; the bytes come from
                        // the second stream that url.openStream() opens.
                        urlconnection = url.openConnection();
                        urlconnection.connect();
                        FileSize = urlconnection.getContentLength();
                        inputstream = new BufferedInputStream(url.openStream());
                        // isDirFound makes the temp folder before the file is created in it.
                        outputstream = new FileOutputStream(isDirFound(filename));
                        while (true) {
                            int count = inputstream.read(data);
                            // Stopping on isCancelled leaves a partial archive, which the next run
                            // deletes.
                            if (count == -1 || isCancelled())
                                break;
                            totalSize += count;
                            // Example: 51200 of 204800 bytes gives 5120000 / 204800 = 25,
                            // published as "25"; totalSize is a long, so multiplying by 100 stays
                            // in range for large files.
                            publishProgress("" + (int) ((totalSize * 100) / FileSize));
                            outputstream.write(data, 0, count);
                        }
                        outputstream.flush();
                        outputstream.close();
                        inputstream.close();
                        totalSize = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A download that broke off leaves no archive, so onPostExecute reports failure.
                totalSize = 0;
                new File(isDirFound(filename)).delete();
            }
            // The URL is handed back to onPostExecute, which does not read it.
            return this.MainURL;
        }

        @Override
        protected void onCancelled() {
            // Runs on the UI thread in place of onPostExecute after cancel(true).
            Toast.makeText(FacebookSdk.getApplicationContext(), "asynctack cancelled.....", Toast.LENGTH_SHORT).show();
            super.onCancelled();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            try {
                // The string from publishProgress is parsed back to an int; parse errors only log.
                progressBar.setProgress(Integer.parseInt(values[0]));
                textProgress.setText(progressBar.getProgress() + "%");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                File locationFile = new File(path + CommonUtilities.StickerSDCardPath + "temp/" + filename);
                // The archive's presence decides success: a missing file means no connection, a
                // failed download, or a deleted temp file.
                if (locationFile.exists()) {
                    // The archive is unpacked into a folder named after the category, for
                    // example "Cute Cats" into "Cute Cats/".
                    unzip(locationFile, path + CommonUtilities.StickerSDCardPath + CategoryName + "/");
                    // The archive is deleted once unpacked, so the temp folder does not keep it.
                    locationFile.delete();
                    btnDownload.setText("Completed");
                    LL_ProgressBar.setVisibility(View.GONE);
                } else {
                    btnDownload.setText("Fail To Download");
                    LL_ProgressBar.setVisibility(View.GONE);
                }
                // Drops the oldest StickerID entry, whichever category it names.
                StickerID.remove(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as DownloadPipFrame, but it uses the "abc/temp/" folder and unpacks into
     * "abc/<category>/", where the adapter reads ABC stickers.
     */
    public class DownloadAbcFrame extends AsyncTask<String, String, String> {
        String MainURL;
        String filename;
        String CategoryName;

        public DownloadAbcFrame(String url, String _filename, String categoryName) {
            this.MainURL = url;
            this.filename = _filename;
            this.CategoryName = categoryName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cd = new ConnectionDetector(StickersDownloadFragment.this.getActivity());
            progressBar.setProgress(0);
            textProgress.setText(progressBar.getProgress() + "%");
            LL_ProgressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... arg0) {
            try {
                if (cd.isConnectingToInternet()) {
                    // A leftover archive from a cancelled ABC download is deleted here before
                    // fetching again.
                    File locationFile = new File(path + CommonUtilities.StickerSDCardPath + "abc/temp/" + filename);
                    // An archive left in the temp folder by a download that was cancelled is
                    // deleted and fetched again.
                    if (!locationFile.exists() || locationFile.delete()) {
                        Log.e("Preview ", "Downloaded ... ");
                        data = new byte[1024];
                        url = new URL(MainURL);
                        urlconnection = url.openConnection();
                        urlconnection.connect();
                        FileSize = urlconnection.getContentLength();
                        inputstream = new BufferedInputStream(url.openStream());
                        outputstream = new FileOutputStream(isAbcDirFound(filename));
                        while (true) {
                            int count = inputstream.read(data);
                            if (count == -1 || isCancelled())
                                break;
                            totalSize += count;
                            // Same percent formula as the sticker task, using the shared counter.
                            publishProgress("" + (int) ((totalSize * 100) / FileSize));
                            outputstream.write(data, 0, count);
                        }
                        outputstream.flush();
                        outputstream.close();
                        inputstream.close();
                        totalSize = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                totalSize = 0;
                // A download that broke off leaves no archive, so onPostExecute reports "Fail To
                // Download".
                new File(isAbcDirFound(filename)).delete();
            }
            return this.MainURL;
        }

        @Override
        protected void onCancelled() {
            Toast.makeText(FacebookSdk.getApplicationContext(), "asynctack cancelled.....", Toast.LENGTH_SHORT).show();
            super.onCancelled();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            try {
                progressBar.setProgress(Integer.parseInt(values[0]));
                textProgress.setText(progressBar.getProgress() + "%");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                File locationFile = new File(path + CommonUtilities.StickerSDCardPath + "abc/temp/" + filename);
                if (locationFile.exists()) {
                    // Example: "Cute Cats" unpacks into StickerSDCardPath + "abc/Cute Cats/".
                    Abcunzip(locationFile, path + CommonUtilities.StickerSDCardPath + "abc/" + CategoryName + "/");
                    locationFile.delete();
                    btnDownload.setText("Completed");
                    LL_ProgressBar.setVisibility(View.GONE);
                } else {
                    btnDownload.setText("Fail To Download");
                    LL_ProgressBar.setVisibility(View.GONE);
                }
                // As in the sticker task, the first StickerID entry is dropped whether or not the
                // archive was found.
                StickerID.remove(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
