/*
 * Bundles unrelated behaviours into one class: each constructor sets kind and fills the untyped
 * slots payload, helper and extra, and the interface methods cast those slots back to what that
 * constructor stored. The paths include an HTTPS GET built from a URL, a query map and a header
 * map; an object pool over a backing pool; a stream reader that writes timestamped samples to a
 * track; and queries and inserts on the enc_key_cache table. A method must be paired with a
 * constructor that stored matching types, or its casts throw ClassCastException. init must run
 * before consume, and putRequestHeader before httpGet.
 */
package app.backup;

import android.content.Context;
import android.database.Cursor;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.room.s_2;

import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.SeadroidApplication;
import com.obrenor.seadroid2.framework.db.AppDatabase;
import com.obrenor.seadroid2.framework.model.OperationResult;
import com.obrenor.seadroid2.provider.ObrenorProvider;
import com.yydcdut.markdown.MarkdownEditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import app.audio.LoudnessListener;
import app.back.BackCallbackApi33;
import app.back.BackCallbackApi34;
import app.back.BackHandler;
import app.callback.RepoCallback;
import app.callback2.TaggedHolder;
import app.delegate.DataManager;
import app.dialogs.BaseDialog;
import app.dispatch2.RepoMapper;
import app.dispatch2.ResultConsumer;
import app.entity.KeyEntity;
import app.extractor.SampleOutput;
import app.extractor.TrackProvider;
import app.factorypool.ObjectFactory;
import app.factorypool.ObjectResetter;
import app.factorypool.PooledObject;
import app.fragments.FragmentHostManager;
import app.functions.ResultFunction;
import app.http.GetResponse;
import app.markdown.LinkInputView;
import app.media.MimeTypeUtil;
import app.media.StreamFormat;
import app.media.StreamFormatBuilder;
import app.mediautil.ByteArrayBuffer;
import app.mediautil.PlatformUtil;
import app.mediautil.StateChecks;
import app.mediautil.StringConcat;
import app.mediautil.TimestampCorrector;
import app.navigation.RepoNavigator;
import app.player.HolderCallback;
import app.player.MediaSourceFactoryConfig;
import app.pools.BackingPool;
import app.pools.ObjectPool;
import app.provider.ValueProvider;
import app.reactive.ResultMapper;
import app.reactive.ValueConsumer;
import app.report.ReportFileManager;
import app.repo.RepoModel;
import app.results.FolderResult;
import app.rx.RxSingle;
import app.scheduling.TaskScheduler;
import app.tasks.RepoPathCallable;
import app.timing.EventClock;
import app.transport.TransportCore;
import app.ts.SectionReader;
import app.ts.TrackIdSource;
import app.ui.ActivityListener;
import app.upload.EventUploader;
import app.uptime.UptimeClock;
import app.util.LookupUtils;
import app.util3.MiscUtils;

public final class MultiTypeHolder implements RepoCallback, ObjectPool,  ResultMapper, SectionReader, ValueProvider, ValueConsumer {
    // Selects which of the shared behaviours this instance implements.
    public final int kind;
    /**
     * The type held in payload, helper and extra depends on which constructor ran, and the same
     * slot holds different types for different kinds.
     */
    public      Object payload;
    public      Object helper;

    public Object extra;

    /**
     * Requires extra to be a String-keyed HashMap, which the (String, HashMap) constructor creates
     * empty. Headers must be added before httpGet reads them, and putting the same property twice
     * keeps only the last value.
     */
    public void putRequestHeader(String property, String value) {
        HashMap<String, String> header = (HashMap<String, String>) this.extra;
        header.put(property, value);
    }

    /**
     * Builds the full URL from payload and the query map in helper, sends every header from extra,
     * and reads the whole body as UTF-8. On an error status HttpURLConnection throws IOException
     * from getInputStream, which propagates after the finally block closes the stream and
     * disconnects.
     */
    public GetResponse httpGet() throws IOException {
        HttpsURLConnection https = null;
        String string = null;
        InputStream inputStream = null;

        try {
            String url = (String) payload;
            HashMap<String, String> parameters = (HashMap<String,String>) helper;
            String wholeUrl = appendQueryParams(url, parameters);

            String info = "GET Request URL: " + wholeUrl;
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", info, null);
            }

            https = (HttpsURLConnection) new URL(wholeUrl).openConnection();
            // Both timeouts are in milliseconds, so a stalled connect or read fails after ten
            // seconds.
            https.setReadTimeout(10000);
            https.setConnectTimeout(10000);
            https.setRequestMethod("GET");

            HashMap<String, String> headers = (HashMap<String, String>) this.extra;
            for (Map.Entry<String, String> itm : headers.entrySet()) {
                https.addRequestProperty(itm.getKey(), itm.getValue());
            }

            https.connect();
            int statusCode = https.getResponseCode();
            inputStream = https.getInputStream();

            if (inputStream != null) {
                    Reader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                    Reader reader = new BufferedReader(inputStreamReader);
                    char[] buf = new char[8192];
                    StringBuilder bodyBuilder = new StringBuilder();

                    // Reads up to 8192 chars per call and appends each chunk until read returns -1
                    // at end of stream.
                    for (int r = reader.read(buf); -1 != r; r = reader.read(buf)) {
                        bodyBuilder.append(buf, 0, r);
                    }

                    string = bodyBuilder.toString();


            }

            // The body is null when no input stream was returned. The status code is read before
            // the body so that it is captured either way.
            return new GetResponse(string, statusCode);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }

            if (https != null) {
                https.disconnect();
            }

        }


    }
    public static String appendQueryParams(String url, HashMap<String, String> parameters) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        Iterator itr = parameters.entrySet().iterator();
        // An empty map returns the URL unchanged, so no bare "?" is ever appended.
        if (!itr.hasNext()) {
            return url;
        }
        Map.Entry param = (Map.Entry)itr.next();

        sb.append((String)param.getKey()).append("=").append((String)param.getValue()==null?"": URLEncoder.encode((String)param.getValue(), "UTF-8"));

        while(itr.hasNext()) {
            param = (Map.Entry)itr.next();
            sb.append("&").append((String)param.getKey()).append("=").append((String)param.getValue()==null?"":URLEncoder.encode((String)param.getValue(), "UTF-8"));
        }

        String queryString = sb.toString();
        if (queryString.isEmpty()) {
            return url;
        } else {
            // A URL that already has a query gets "&" before the new pairs, unless it already ends
            // in "&".
            if (url.contains("?")) {
                if (!url.endsWith("&")) {
                    queryString = "&" + queryString;
                }
                return StringConcat.concat(url,queryString);
            } else {
                return StringConcat.concat(url,"?", queryString);
            }
        }
    }

    /**
     * The dialog layout is inflated with attachToRoot true, so it becomes a child of the
     * LinkInputView. Both input fields are then found inside that view and stored on it. The view
     * then fills its parent's width and wraps its content's height.
     */
    public MultiTypeHolder(final MarkdownEditText editText) {


        kind = 18;
        helper = editText;

        Context context = editText.getContext();

        LinkInputView dialogBuilder = new LinkInputView(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        View contentView = inflater.inflate(R.layout.dialog_link,dialogBuilder,true);

        dialogBuilder.descriptionInput = contentView.findViewById(R.id.edit_description_link);
        dialogBuilder.linkInput = contentView.findViewById(R.id.edit_link);
        payload = (Object)dialogBuilder;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        dialogBuilder.setLayoutParams(params);
    }


    /**
     * The arguments fill the fields in a different order from the four-argument constructor below
     * (extra, then payload, then helper), so check the order when choosing between them.
     */
    public MultiTypeHolder(int kind, Object extra, Object payload, Object helper, boolean marker){
        this.kind = kind;
        this.extra = extra;
        this.payload = payload;
        this.helper = helper;
    }
    public MultiTypeHolder(Object payload,Object helper,Object extra,  int kind){
        this.kind = kind;
        this.payload = payload;
        this.helper = helper;
        this.extra = extra;
    }

    /**
     * Stores the database in payload for insertEncKeyCache and the query methods, and a DaoFactory
     * in helper, which insertEncKeyCache uses for writes.
     */
    public MultiTypeHolder(AppDatabase database){
        this.kind = 0;

        this.payload = database;
        this.helper = new DaoFactory(database, 0);
        new DirentQueryStatement(database, 4);
        this.extra = new DirentQueryStatement(database, 5);
    }


    /**
     * Sets up the httpGet path: the URL, the query parameters, and an empty header map that
     * putRequestHeader fills.
     */
    public MultiTypeHolder(String url, HashMap<String, String> parameters) {
        this.kind = 6;

        this.payload = url;
        this.helper = parameters;
        this.extra = new HashMap<String, String>();
    }

    /**
     * payload gets the API 34 back callback on SDK 34 and above, the API 33 one on SDK 33, and
     * stays null below 33.
     */
    public MultiTypeHolder(BackHandler clientCallback, View router) {
        this.kind = 4;
        Object authenticationErrorContract = null;
        if (Build.VERSION.SDK_INT >= 34) {
            authenticationErrorContract = new BackCallbackApi34();
        } else if (Build.VERSION.SDK_INT >= 33) {
            authenticationErrorContract = new BackCallbackApi33();
        }

        payload = authenticationErrorContract;
        helper = clientCallback;
        extra = router;
    }

    public MultiTypeHolder(String url,int a){
        this.kind = a;

        // For kind 9 the string is taken as a sample MIME type and combined with an MPEG-TS
        // container type into the StreamFormat that init and consume publish. Every other kind
        // keeps the string in payload and shares a single TaggedHolder between helper and extra.
        switch(a){
            case 9:{
                StreamFormatBuilder formatBuilder = new StreamFormatBuilder();

                formatBuilder.containerMimeType = MimeTypeUtil.normalize("video/mp2t");
                formatBuilder.sampleMimeType = MimeTypeUtil.normalize(url);

                payload = new StreamFormat(formatBuilder);
                break;
            }
            default:{
                payload = url;
                TaggedHolder holder = new TaggedHolder(2);
                helper = extra = holder;
            }
        }

    }


    public MultiTypeHolder(int a) {
        this.kind = a;

        // Kind 14 keeps a set of MediaCodec instances in payload for removeMediaCodec. extra stays
        // null here, so removeMediaCodec skips the controller call.
        switch (a){
            case 14:{
                LoudnessListener options = LoudnessListener.DEFAULT;
                HashSet<MediaCodec> extra = new HashSet<MediaCodec>();
                payload = extra;
                this.helper = options;
            }
            default:{}
        }


    }

    public MultiTypeHolder(MediaSourceFactoryConfig mediaSourceFactoryConfig) {
        kind= 13;

        extra = mediaSourceFactoryConfig;


        // Handler binds to the calling thread's Looper, so this constructor must run on a thread
        // that has one.
        payload = new Handler(Looper.myLooper());
        helper =new HolderCallback(this);
    }

    /**
     * Inflates without attaching to parent, then requires both the expand icon and the title. A
     * missing view throws NullPointerException naming the missing resource ID. The result stores
     * the root in payload, the icon in helper and the title in extra, with kind 15.
     */
    public static MultiTypeHolder inflateGroupItem(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_group_item, parent, false);
        ConstraintLayout root = (ConstraintLayout) rootView;
        ImageView expand = (ImageView) LookupUtils.findChildView(rootView, R.id.item_group_expand);
        if (expand != null) {
            TextView title = (TextView) LookupUtils.findChildView(rootView, R.id.item_group_title);
            if (title != null) {
                return new MultiTypeHolder(root, expand, title,15);
            }

            String missingView = rootView.getResources().getResourceName(R.id.item_group_title);
            throw new NullPointerException("Missing required view with ID: ".concat(missingView));
      } else {
            String missingView = rootView.getResources().getResourceName(R.id.item_group_expand);
            throw new NullPointerException("Missing required view with ID: ".concat(missingView));
        }
    }


    @Override
    public Object apply(Object trigger) {


        Object result;
        // Kind 8 maps an OperationResult. Every other kind expects a FolderResult and wraps a
        // ResultConsumer that refers back to this holder.
        switch (kind){
            case 8 :{
                OperationResult response = (OperationResult)trigger;
                // A failed response is passed through unchanged. Only a successful one starts the
                // RepoPathCallable lookup of the repo ID in payload and the path in helper.
                if (!response.success){
                    result = RxSingle.just(response);

                }else{
                    DataManager dataManager = (DataManager)extra;
                    String repo_id = (String)payload;

                    String path = (String)helper;
                    RepoPathCallable callable = new RepoPathCallable(repo_id,path,1);
                    io.reactivex.internal.operators.observable.f_2 observable = new io.reactivex.internal.operators.observable.f_2(1,callable);

                    ResultFunction function = new ResultFunction(4,response);
                    result = new io.reactivex.internal.operators.single.e_2(observable,function,1);
                }
                break;
            }
            default:{
                FolderResult create_folder_results = (FolderResult)trigger;
                ResultConsumer function = new ResultConsumer(15,this,create_folder_results);
                result = new io.reactivex.internal.operators.observable.f_2(1,function);


            }
        }
        return result;










    }



    @Override
    public void onRepoResult(RepoModel repo) {
        BaseDialog activityListener = (ActivityListener) payload;
        if (repo == null) {
            activityListener.dismiss();
            return;
        }
        RepoNavigator.openRepo((Context) helper, (FragmentHostManager) extra, repo, "repo");
        activityListener.dismiss();
    }

    @Override
    public void accept(Object t) {

        String docId =(String) payload;
        com.bumptech.glide.d_2.m("ObrenorProvider","fetchStarredAsync()","success","docId = " + docId);
        // Records the elapsedRealtime fetch time under the document ID in payload before the
        // provider in extra is told that the URI in helper changed.
        SeadroidApplication.instance.docCache.fetchTimes.put(docId, SystemClock.elapsedRealtime());
        ObrenorProvider.notifyUriChanged((ObrenorProvider) extra, (Uri) helper);
    }

    @Override
    public void consume(ByteArrayBuffer sample) {
        StateChecks.checkNotNull((TimestampCorrector) helper);
        int sampleSize = PlatformUtil.SDK_INT;
        TimestampCorrector adjuster = (TimestampCorrector) helper;
        long timeUs;
        synchronized (adjuster) {
            long lastUnadjustedUs = adjuster.lastUnadjustedTimestampUs;
            // When a last unadjusted timestamp is present, the offset is added to it: a last value
            // of 1000 and an offset of 500 give timeUs 1500. Otherwise the first sample timestamp
            // is used.
            timeUs = lastUnadjustedUs != -9223372036854775807L
                    ? lastUnadjustedUs + adjuster.timestampOffsetUs
                    : adjuster.getFirstSampleTimestampUs();
        }
        TimestampCorrector offsetAdjuster = (TimestampCorrector) helper;
        long offsetUs;
        synchronized (offsetAdjuster) {
            offsetUs = offsetAdjuster.timestampOffsetUs;
        }
        StreamFormatBuilder formatBuilder;
        // The sample is dropped unless both values differ from the constant.
        if (timeUs != -9223372036854775807L) {
            if (offsetUs != -9223372036854775807L) {
                // When the offset changes, a rebuilt format is published before this sample's
                // data, so the new offset applies from this sample on.
                if (offsetUs != ((StreamFormat) payload).subsampleOffsetUs) {
                    formatBuilder = ((StreamFormat) payload).buildUpon();
                    formatBuilder.subsampleOffsetUs = offsetUs;
                    payload = new StreamFormat(formatBuilder);

                    ((SampleOutput) extra).setFormat((StreamFormat) payload);
                }

                sampleSize = sample.bytesLeft();
                ((SampleOutput) extra).writeSampleData(sample, sampleSize, 0);
                ((SampleOutput) extra).writeSampleMetadata(timeUs, 1, sampleSize, 0, null);
            }
        }
    }

    @Override
    public void init(TimestampCorrector dataReader, TrackProvider extractorOutput, TrackIdSource idGenerator) {
        helper = dataReader;
        idGenerator.generateNewId();
        idGenerator.checkInitialized();
        extra = extractorOutput.openTrack(idGenerator.trackId, 5);

        ((SampleOutput) extra).setFormat((StreamFormat) payload);
    }

    @Override
    public Object get() {
        EventClock eventClock = new EventClock(10);
        UptimeClock repomapper = new UptimeClock(10);

        EventRegistry p = (EventRegistry) payload;
        TaskScheduler threadPool = (TaskScheduler) p.get();

        ReportFileManager m = (ReportFileManager) helper;
        EventUploader repoManager = (EventUploader) m.get();

        RepoMapper g = (RepoMapper) extra;
        StartupInitializer repoDialog = (StartupInitializer) g.get();

        return new TransportCore(eventClock, repomapper, threadPool, repoManager, repoDialog);
    }

    @Override
    public Object acquire() {
        Object obj = ((BackingPool) extra).acquire();
        if (obj == null) {
            obj = ((ObjectFactory) payload).create();

            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                Log.v("FactoryPools", "Created new " + obj.getClass());
            }

        }

        if (obj instanceof PooledObject) {
            ((PooledObject) obj).getStateVerifier().recycled = false;
        }

        return obj;
    }

    @Override
    public boolean release(Object instance) {

        if (instance instanceof PooledObject) {
            ((PooledObject) instance).getStateVerifier().recycled = true;
        }

        ((ObjectResetter) helper).reset(instance);
        return ((BackingPool) extra).release(instance);
    }

    @Override
    public String toString() {
         StringBuilder builder;
        // Kind 3 prints payload as a name, then the node chain that starts at helper.third. The
        // head node's own values are never printed. For example, nodes (a, 1) and (null, int[]{1,
        // 2}) print as Name{a=1, [1, 2]}.
        switch(this.kind){
            case 3:{
                builder = new StringBuilder(32);

                builder.append((String)this.payload);
                builder.append('{');
                String suffix;

                TaggedHolder first;
                for(first =  (TaggedHolder) ((TaggedHolder)this.helper).third,suffix = "";
                    null != first;
                    first = (TaggedHolder) first.third,suffix = ", "){
                    Object value = first.second;

                    builder.append(suffix);
                    String key = (String)first.first;
                    if(null != key){
                        builder.append(key);
                        builder.append('=');
                    }

                    if(value != null && value.getClass().isArray()){
                        // Wrapping the array lets deepToString format arrays of any element type.
                        // Trimming the outer brackets turns "[[1, 2]]" into "[1, 2]".
                        String deep = Arrays.deepToString(new Object[]{value});
                        builder.append(deep, 1, deep.length() - 1);
                    }else{
                        builder.append(value);
                    }
                }
                return builder.append('}').toString();



            }
            default:{
                return super.toString();
            }
        }



    }


    public void insertEncKeyCache(KeyEntity cache) {
        // payload must be the database from the AppDatabase constructor. j sits in finally so that
        // it runs even when insert throws, while n is reached only after insert returns.
        final androidx.room.o_2 database = ((androidx.room.o_2) payload);
        database.b();
        database.c();
        try {
            DaoFactory dao = (DaoFactory) helper;
            dao.insert(cache);
            database.n();
        } finally {
            database.j();
        }
    }

    public ArrayList<KeyEntity> queryEncKeyCache(String repoId) {

        androidx.room.o_2 database = (androidx.room.o_2)payload;

        String sql = "select * from enc_key_cache where repo_id = ? limit 1";
        // The repo ID binds to placeholder 1, or m(1) binds it when the ID is null. Because of
        // "limit 1", the returned list holds at most one entry.
        s_2 statement = s_2.a(sql, 1);
        if (repoId == null) {
            statement.m(1);
        } else {
            statement.v(repoId, 1);
        }

        database.b();
        Cursor cursor = MiscUtils.query(database, statement);


        try {
            // Columns are looked up by name, so a renamed column throws here rather than reading
            // the wrong field.
            int indexToken =LookupUtils.columnIndexOrThrow(cursor, "repo_id");
            int indexExisting = LookupUtils.columnIndexOrThrow(cursor,"enc_key");
            int indexLowLatency = LookupUtils.columnIndexOrThrow(cursor,"enc_iv");
            int indexConcealmentNone =LookupUtils.columnIndexOrThrow(cursor,"enc_version");
            int indexLimitParameters=LookupUtils.columnIndexOrThrow(cursor,"related_account");
            int targetDisplayCutoutMode =LookupUtils.columnIndexOrThrow(cursor, "expire_time_long");
            int movieSizeSS =LookupUtils.columnIndexOrThrow(cursor, "v");
            int indexVideo = LookupUtils.columnIndexOrThrow(cursor,"data_status");
            ArrayList<KeyEntity> repos = new ArrayList(cursor.getCount());


            while(cursor.moveToNext()) {

                KeyEntity repo = new KeyEntity();
                if(cursor.isNull(indexToken)){
                    repo.repoId = null;
                }else {
                    repo.repoId = cursor.getString(indexToken);
                }

                if(cursor.isNull(indexExisting)){
                    repo.encKey = null;
                }else {
                    repo.encKey = cursor.getString(indexExisting);
                }

                if(cursor.isNull(indexLowLatency)){
                    repo.encIv = null;
                }else {
                    repo.encIv = cursor.getString(indexLowLatency);
                }

                // Numeric columns are read without a null check, unlike the string columns above.
                repo.encVersion =cursor.getInt(indexConcealmentNone);
                if(cursor.isNull(indexLimitParameters)){
                    repo.relatedAccount = null;
                }else {
                    repo.relatedAccount = cursor.getString(indexLimitParameters);
                }

                repo.expireTimeLong = cursor.getLong(targetDisplayCutoutMode);
                repo.v = cursor.getInt(movieSizeSS);
                repo.dataStatus = cursor.getInt(indexVideo);
                repos.add(repo);
            }


            return repos;

        } finally {
            // The cursor is closed and the statement released in finally, including when a lookup
            // throws.
            cursor.close();
            statement.d();
        }
    }

    public io.reactivex.internal.operators.observable.f_2 queryEncKeyCacheAsync(String queryBody) {
        final String repoId = queryBody;

        String sql = "select * from enc_key_cache where repo_id = ? limit 1";
        s_2 requestInfo =s_2.a(sql,1);
        if(repoId != null){
         requestInfo.v(repoId,1);
        }else {
            requestInfo.m(1);
        }
        // Builds the same bound query as queryEncKeyCache, then hands it with this holder to a
        // DbTask of kind 2.
        DbTask databaseQuery = new DbTask(2,this,requestInfo);
        return com.bumptech.glide.c_2.n(databaseQuery);
    }

    public void removeMediaCodec(MediaCodec mediaCodec) {

        // The controller is updated only if the codec was in the set, so removing an unknown codec
        // or removing one twice does nothing more.
        if(((Set<MediaCodec>)payload).remove(mediaCodec)){
            LoudnessCodecController controller =(LoudnessCodecController)extra;
            if(null != controller){
                controller.removeMediaCodec(mediaCodec);
            }
        }

    }
}
