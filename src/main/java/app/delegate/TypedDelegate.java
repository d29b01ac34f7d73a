package app.delegate;

import a7.p_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountRepository;
import app.account.ObrenorAccount;
import app.backup.EncKeyDao;
import app.base.ReactivePresenter;
import app.browser.BrowserFragment;
import app.browser.BrowserViewModel;
import app.callback.TypedConsumer;
import app.common.ErrorMapper;
import app.common.StringUtils;
import app.common.ToastUtils;
import app.dispatch2.ResultConsumer;
import app.event.ErrorEvent;
import app.exception.ApiException;
import app.handler.MessageHandler;
import app.loading.LoadingViewModel;
import app.message.MessageEvent;
import app.open.FileOpenUtils;
import app.prefs.Prefs;
import app.response.ResponseModel;
import app.obrenor.handlers.TaskDispatcher;
import app.share.ShareViewModel;
import app.util.CollectionUtils;
import app.viewmodel.ActionViewModel;
import app.viewmodel.DetailViewModel;
import app.viewmodel.RequestViewModel;
import app.viewmodel.ResultViewModel;
import app.wiki.WikiFragment;
import app.wiki.WikiViewModel;
import app.wikimodel.WikiGroupModel;
import app.wikimodel.WikiModel;
import app.zoom.DragListener;
import app.zoom.ZoomAttacher;
import app.zoom.ZoomGestureDetector;

import com.google.android.material.appbar.AppBarLayout;
import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.framework.model.BaseModel;
import com.obrenor.seadroid2.framework.model.DataModel;
import com.obrenor.seadroid2.ui.markdown.MarkdownActivity;
import com.obrenor.seadroid2.ui.selector.obj.ObjSelectorActivity;
import com.obrenor.seadroid2.ui.share.ShareToObrenorActivity;
import com.obrenor.seadroid2.ui.webview.SeaWebViewActivity;
import com.obrenor.seadroid2.view.DraggableScrollView;

import e6.j_2;

import g6.b0_2;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import n4.l_2;

import nb.k_2;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import u3.b1_2;
import u3.s0_2;

public final class TypedDelegate implements sg.a_2, yk.c_2, l_2, OnApplyWindowInsetsListener, yk.d_2, c.c_2, Callback, k_2, s6.a_2, u9.b_2, p7.a_2,
        c7.f_2 {
    public final int type;
    public final Object target;

    public TypedDelegate(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public TypedDelegate(int type) {
        this.type = type;
        switch (type) {
            case 9:
                char[] chars = p_2.a;
                target = new ArrayDeque<>(0);
                break;
            default:
                target = new LinkedHashSet<>();
                break;
        }
    }

    @Override // c7.f_2
    public void a(c7.g adapter, View view, int position) {
        WikiFragment fragment = (WikiFragment) target;
        ObrenorAccount account = AccountRepository.getInstance().getCurrentAccount();
        if (account != null) {
            BaseModel item = (BaseModel) fragment.adapter.n.get(position);
            if (!(item instanceof WikiGroupModel)) {
                WikiModel wikiModel = (WikiModel) item;
                String oldVersion = "Old";
                boolean equals = false;
                String version = wikiModel.version;
                // Case-insensitive comparison with "Old".
                if (version == oldVersion) {
                    equals = true;
                } else if (version != null && version.length() == oldVersion.length()) {
                    equals = version.regionMatches(true, 0, oldVersion, 0, version.length());
                }
                String url = equals ? StringUtils.join(account.server, "published", wikiModel.slug)
                        : StringUtils.join(account.server, "wikis", wikiModel.id);
                SeaWebViewActivity.start(fragment.R(), url);
            }
        }
    }

    @Override
    public void accept(Object obj) throws IOException {
        switch (type) {
            case 1: {
                Throwable th = (Throwable) obj;
                ReactivePresenter presenter = (StateViewModel) target;
                presenter.refreshLiveData.h(Boolean.FALSE);
                presenter.exceptionLiveData.h(new ErrorEvent(400, ApiException.REQUEST_FAILED));
                ToastUtils.show(ReactivePresenter.getErrorMessage(th));
                return;
            }
            case 8: {
                List list = (List) obj;
                BrowserViewModel presenter = (BrowserViewModel) target;
                presenter.refreshLiveData.h(Boolean.FALSE);
                presenter.listLiveData.h(new ArrayList<>(list));
                return;
            }
            case 18: {
                DataModel model = (DataModel) obj;
                DetailViewModel presenter = (DetailViewModel) target;
                presenter.refreshLiveData.h(Boolean.FALSE);
                presenter.modelLiveData.h(model);
                return;
            }
            case 19: {
                Throwable th = (Throwable) obj;
                ReactivePresenter presenter = (RequestViewModel) target;
                presenter.refreshLiveData.h(Boolean.FALSE);
                ApiException exception = ErrorMapper.getException(th, false);
                presenter.apiExceptionLiveData.h(exception);
                return;
            }
            case 20: {
                ResponseModel response = (ResponseModel) obj;
                ResultViewModel presenter = (ResultViewModel) target;
                presenter.responseLiveData.h(response);
                presenter.refreshLiveData.h(Boolean.FALSE);
                return;
            }
            case 21: {
                MessageEvent event = (MessageEvent) obj;
                ((MessageHandler) target).accept(event);
                return;
            }
            case 22: {
                Throwable th = (Throwable) obj;
                ReactivePresenter presenter = (ActionViewModel) target;
                ApiException exception = ErrorMapper.getException(th, false);
                presenter.apiExceptionLiveData.h(exception);
                presenter.refreshLiveData.h(Boolean.FALSE);
                return;
            }
            case 24: {
                ReactivePresenter presenter = (WikiViewModel) target;
                presenter.refreshLiveData.h(Boolean.FALSE);
                presenter.apiExceptionLiveData.h(ApiException.SUCCESS);
                return;
            }
            default:
                com.bumptech.glide.d_2.p((Throwable) obj);
                ((LoadingViewModel) target).refreshLiveData.h(Boolean.FALSE);
                return;
        }
    }

    @Override
    public void k(Object obj) {
        switch (type) {
            case 6:
                c.b_2 result = (c.b_2) obj;
                ShareToObrenorActivity obrenorActivity = (ShareToObrenorActivity) target;
                if (result.c == Activity.RESULT_OK) {
                    Intent intent = result.d;
                    if (intent != null) {
                        obrenorActivity.account = intent.getParcelableExtra("account");
                        obrenorActivity.repoId = intent.getStringExtra("repo_id");
                        obrenorActivity.repoName = intent.getStringExtra("repo_name");
                        obrenorActivity.dir = intent.getStringExtra("dir");
                        com.bumptech.glide.d_2.m("ShareToObrenorActivity", "account: ".concat(obrenorActivity.account.getSignature()), "repoId: " + obrenorActivity.repoId, "repoName: " + obrenorActivity.repoName, "dir: " + obrenorActivity.dir);
                        String accountSignature = obrenorActivity.account.getSignature();
                        String generatedLastPath = accountSignature + "<->" + obrenorActivity.repoId + "<->" + obrenorActivity.dir;

                        Prefs.getSharedPreferences(null).edit().putString("key_last_path_of_share_to_obrenor", generatedLastPath).apply();
                        ResultConsumer shareResult = obrenorActivity.shareResult;
                        if (shareResult != null && !CollectionUtils.isEmpty((ArrayList) shareResult.uriList)) {
                            ReactivePresenter presenter = (ShareViewModel) obrenorActivity.getViewModel();
                            ObrenorAccount account = obrenorActivity.account;
                            String repoId = obrenorActivity.repoId;
                            String dir = obrenorActivity.dir;
                            ArrayList uriList = (ArrayList) obrenorActivity.shareResult.uriList;
                            l1.c_2 callback = new l1.c_2(9, obrenorActivity);
                            EncKeyDao task = new EncKeyDao(account, repoId, dir, uriList, obrenorActivity);
                            presenter.addDisposable(new io.reactivex.internal.operators.observable.f_2(1, task), new TypedConsumer(14, callback), new TaskDispatcher(28));
                        } else {
                            com.bumptech.glide.d_2.m("ShareToObrenorActivity", "shareResult or shareResult.uriList is empty.");
                        }
                    } else {
                        ShareToObrenorActivity.handleCanceled(obrenorActivity);
                    }
                } else {
                    ShareToObrenorActivity.handleCanceled(obrenorActivity);
                }
                return;
            default:
                c.b_2 downloadResult = (c.b_2) obj;
                BrowserFragment fragment = (BrowserFragment) target;
                if (downloadResult.c == Activity.RESULT_OK) {
                    Intent intent = downloadResult.d;
                    if (intent != null) {
                        String action = intent.getStringExtra("action");
                        String repoId = intent.getStringExtra("repo_id");
                        String filePath = intent.getStringExtra("target_file");
                        String destinationPath = intent.getStringExtra("destination_path");
                        boolean isUpdate = intent.getBooleanExtra("is_update", false);
                        if (!TextUtils.isEmpty(destinationPath)) {
                            if (isUpdate) {
                                ToastUtils.showRes(R.string.download_finished);
                            }
                            File file = new File(destinationPath);
                            if (!TextUtils.equals("EXPORT", action) && !TextUtils.equals("SHARE", action) && !TextUtils.equals("DOWNLOAD_VIDEO", action)) {
                                if (TextUtils.equals("OPEN_WITH", action)) {
                                    FileOpenUtils.openWith(fragment.R(), file);
                                } else if (TextUtils.equals("OPEN_TEXT_MIME", action)) {
                                    MarkdownActivity.start(fragment.R(), destinationPath, repoId, filePath);
                                }
                            }
                        }
                    }
                }

        }
    }

    @Override
    public void r(boolean confirmed) {
        if (confirmed) {
            ObjSelectorActivity selectorActivity = (ObjSelectorActivity) target;
            int selectorMode = ObjSelectorActivity.defaultMode;
            selectorActivity.returnResult();
        }
    }

    public void dispatchUpdate(u3.a_2 op) {
        RecyclerView recyclerView = (RecyclerView) target;
        int cmd = op.a;
        if (cmd != 1) {
            if (cmd != 2) {
                if (cmd != 4) {
                    if (cmd != 8) {
                        return;
                    }
                    recyclerView.D.n0(op.b, op.d);
                    return;
                }
                recyclerView.D.q0(recyclerView, op.b, op.d);
                return;
            }
            recyclerView.D.o0(op.b, op.d);
            return;
        }
        recyclerView.D.l0(op.b, op.d);
    }

    @Override
    public void n(nb.g tab, int position) {
        tab.a(((String[]) target)[position]);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        AppBarLayout appBarLayout = (AppBarLayout) target;
        WindowInsetsCompat newInsets;
        if (appBarLayout.getFitsSystemWindows()) {
            newInsets = insets;
        } else {
            newInsets = null;
        }
        if (!Objects.equals(appBarLayout.w, newInsets)) {
            appBarLayout.w = newInsets;
            appBarLayout.setWillNotDraw(!(appBarLayout.K != null && appBarLayout.getTopInset() > 0));
            appBarLayout.requestLayout();
        }
        return insets;
    }

    @Override
    public boolean p(String str) {
        return str.equals("VP8X") || str.equals("VP8L") || str.equals("VP8 ") || str.equals("EXIF") || str.equals("ICCP")
                || str.equals("XMP ");
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
        RecyclerView recyclerView = (RecyclerView) target;
        int childCount = recyclerView.s.q();
        int positionEnd = itemCount + positionStart;
        for (int index = 0; index < childCount; index++) {
            View child = recyclerView.s.p(index);
            b1_2 holder = RecyclerView.K(child);
            if (holder != null && !holder.q()) {
                int position = holder.h_2;
                if (position >= positionStart && position < positionEnd) {
                    holder.a(2);
                    if (payload == null) {
                        holder.a(1024);
                    } else if ((holder.z & 1024) == 0) {
                        if (holder.A == null) {
                            holder.A = new ArrayList();
                            holder.B = Collections.unmodifiableList(holder.A);
                        }
                        holder.A.add(payload);
                    }
                    ((u3.n0_2) child.getLayoutParams()).h = true;
                }
            }
        }
        s0_2 recycler = recyclerView.h;
        ArrayList cachedViews = recycler.c;
        for (int size = cachedViews.size() - 1; size >= 0; size--) {
            b1_2 cachedHolder = (b1_2) cachedViews.get(size);
            if (cachedHolder != null) {
                int position = cachedHolder.h_2;
                if (position >= positionStart && position < positionEnd) {
                    cachedHolder.a(2);
                    recycler.h(size);
                }
            }
        }
        recyclerView.B0 = true;
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        RecyclerView recyclerView = (RecyclerView) target;
        int childCount = recyclerView.s.q();
        for (int index = 0; index < childCount; index++) {
            b1_2 holder = RecyclerView.K(recyclerView.s.p(index));
            if (holder != null && !holder.q() && holder.h_2 >= positionStart) {
                holder.m(itemCount, false);
                recyclerView.x0.f = true;
            }
        }
        ArrayList cachedViews = recyclerView.h.c;
        int size = cachedViews.size();
        for (int index = 0; index < size; index++) {
            b1_2 cachedHolder = (b1_2) cachedViews.get(index);
            if (cachedHolder != null && cachedHolder.h_2 >= positionStart) {
                cachedHolder.m(itemCount, false);
            }
        }
        recyclerView.requestLayout();
        recyclerView.A0 = true;
    }

    public void notifyItemMoved(int fromPosition, int toPosition) {
        RecyclerView recyclerView = (RecyclerView) target;
        int childCount = recyclerView.s.q();
        int cachedOffset = -1;
        int start = fromPosition < toPosition ? fromPosition : toPosition;
        int end = fromPosition < toPosition ? toPosition : fromPosition;
        for (int index = 0; index < childCount; index++) {
            b1_2 holder = RecyclerView.K(recyclerView.s.p(index));
            if (holder != null) {
                int position = holder.h_2;
                if (position >= start && position <= end) {
                    if (position == fromPosition) {
                        holder.m(toPosition - fromPosition, false);
                    } else {
                        holder.m(fromPosition < toPosition ? -1 : 1, false);
                    }
                    recyclerView.x0.f = true;
                }
            }
        }
        ArrayList cachedViews = recyclerView.h.c;
        if (fromPosition < toPosition) {
            start = fromPosition;
            end = toPosition;
        } else {
            end = fromPosition;
            start = toPosition;
            cachedOffset = 1;
        }
        int size = cachedViews.size();
        for (int index = 0; index < size; index++) {
            b1_2 cachedHolder = (b1_2) cachedViews.get(index);
            if (cachedHolder != null) {
                int position = cachedHolder.h_2;
                if (position >= start && position <= end) {
                    if (position == fromPosition) {
                        cachedHolder.m(toPosition - fromPosition, false);
                    } else {
                        cachedHolder.m(cachedOffset, false);
                    }
                }
            }
        }
        recyclerView.requestLayout();
        recyclerView.A0 = true;
    }

    public void scaleAndTranslate(float scaleFactor, float focusX, float focusY, float dx, float dy) {
        ZoomAttacher attacher = (ZoomAttacher) target;

                if (!(attacher.getScale() < attacher.maxScale) && !(scaleFactor < 1.0F)) {
                    return;
                }
                attacher.matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
                attacher.matrix.postTranslate(dx, dy);
                attacher.applyMatrix();

    }

    public void onScroll(float dx, float dy) {
        // Drag direction: 7 while undecided, 5 horizontal, 6 vertical.
        switch (type) {
            case 26: {
                DraggableScrollView draggableScrollView = (DraggableScrollView) target;
                draggableScrollView.totalDx = Math.abs(dx) + draggableScrollView.totalDx;
                draggableScrollView.totalDy = Math.abs(dy) + draggableScrollView.totalDy;
                if (draggableScrollView.dragDirection == 7) {
                    float totalDx = draggableScrollView.totalDx;
                    float totalDy = draggableScrollView.totalDy;
                    float distance = (float) Math.sqrt((totalDy * totalDy) + (totalDx * totalDx));
                    if (distance >= draggableScrollView.dragDetector.touchSlop) {
                        draggableScrollView.dragDirection = draggableScrollView.totalDx > draggableScrollView.totalDy ? 5 : 6;
                    }
                }
                DragListener onScrollListener = draggableScrollView.dragListener;
                if (onScrollListener != null) {
                    int direction = draggableScrollView.dragDirection;
                    if (direction == 6) {
                        if (dy < -1.0F) {
                            onScrollListener.onDrag(dy, 2);
                        } else if (dy > 1.0F) {
                            onScrollListener.onDrag(dy, 1);
                        }
                    } else if (direction == 5) {
                        if (dx < -1.0F) {
                            onScrollListener.onDrag(dx, 3);
                        } else if (dx > 1.0F) {
                            onScrollListener.onDrag(dx, 4);
                        }
                    }
                }

                break;
            }
            default: {
                ZoomAttacher attacher = (ZoomAttacher) target;
                ZoomGestureDetector gestureDetector = attacher.gestureDetector;
                if (!gestureDetector.scaleDetector.isInProgress()) {
                    attacher.matrix.postTranslate(dx, dy);
                    attacher.applyMatrix();
                    ViewParent parent = attacher.imageView.getParent();
                    if (parent != null) {
                        attacher.totalDx = Math.abs(dx) + attacher.totalDx;
                        float totalDy = Math.abs(dy) + attacher.totalDy;
                        attacher.totalDy = totalDy;
                        if (attacher.dragDirection == 7) {
                            float totalDx = attacher.totalDx;
                            if ((float) Math.sqrt(totalDy * totalDy + totalDx * totalDx) >= gestureDetector.touchSlop) {
                                attacher.dragDirection = attacher.totalDx > attacher.totalDy ? 5 : 6;
                            }
                        }
                        if (attacher.allowParentIntercept && !gestureDetector.scaleDetector.isInProgress() && !attacher.blockParentIntercept) {
                            int direction = attacher.dragDirection;
                            if (direction == 5) {
                                int edge = attacher.horizontalEdge;
                                if (edge == 0 && dx > 1.0F) {
                                    parent.requestDisallowInterceptTouchEvent(false);
                                } else if (edge == 0 && dx >= -1.0F) {
                                    parent.requestDisallowInterceptTouchEvent(true);
                                } else if (edge == 1 && dx > 1.0F) {
                                    parent.requestDisallowInterceptTouchEvent(true);
                                } else if (edge == 1 && dx < -1.0F) {
                                    parent.requestDisallowInterceptTouchEvent(false);
                                } else {
                                    parent.requestDisallowInterceptTouchEvent(false);
                                }
                            } else if (direction == 6) {
                                int edge = attacher.verticalEdge;
                                if ((edge != 0 || !(dy < -1.0F)) && (edge != 0 || !(dy >= 1.0F))) {
                                    if (edge == 2 && dy < -1.0F) {
                                        DragListener dragListener = attacher.dragListener;
                                        if (dragListener != null) {
                                            dragListener.onDrag(dy, 2);
                                        }
                                    } else if (edge == 2 && dy >= 1.0F) {
                                        DragListener dragListener = attacher.dragListener;
                                        if (dragListener != null) {
                                            dragListener.onDrag(dy, 1);
                                        }
                                    } else if (edge == 1 && dy < -1.0F) {
                                        DragListener dragListener = attacher.dragListener;
                                        if (dragListener != null) {
                                            dragListener.onDrag(dy, 2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        ((kotlinx.coroutines.f_2) target).i(response);
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        ((kotlinx.coroutines.f_2) target).i(com.bumptech.glide.c_2.l(th));
    }

    public synchronized void release(c6.c_2 parser) {
        parser.b = null;
        parser.c = null;
        ((ArrayDeque) target).offer(parser);
    }

    @Override
    public void e(String str) {
        s7.a_2 directory = new u8.a_2();
        directory.a(str);
        ((s7.c_2) target).a(directory);
    }

    public UUID getUniqueId() {
        return l1.f_2.a;
    }

    public int getVersion() {
        return 1;
    }

    public s1.a_2 getConfig() {
        return null;
    }

    public void onCallback(v1.e_2 error) {
    }

    public void onReady(v1.e_2 ready) {
    }

    public boolean isSupported(String driverPath) {
        return false;
    }

    public v1.c_2 getTarget() {
        return (v1.c_2) target;
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return (WebkitToCompatConverterBoundaryInterface)
                zm.a_2.l(
                        WebkitToCompatConverterBoundaryInterface.class,
                        ((WebViewProviderFactoryBoundaryInterface) target).getWebkitToCompatConverter());
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface)
                zm.a_2.l(
                        StaticsBoundaryInterface.class,
                        ((WebViewProviderFactoryBoundaryInterface) target).getStatics());
    }

    public b1_2 findViewHolderForPosition(int position) {
        RecyclerView recyclerView = (RecyclerView) target;
        int childCount = recyclerView.s.q();
        b1_2 candidate = null;
        for (int index = 0; index < childCount; index++) {
            b1_2 holder = RecyclerView.K(recyclerView.s.p(index));
            if (holder != null && !holder.i() && holder.h_2 == position) {
                de.l_2 childHelper = recyclerView.s;
                View itemView = holder.c;
                if (!((ArrayList) childHelper.n).contains(itemView)) {
                    candidate = holder;
                    break;
                }
                candidate = holder;
            }
        }
        if (candidate != null) {
            View view = candidate.c;
            de.l_2 childHelper2 = recyclerView.s;

            if (!((ArrayList) childHelper2.n).contains(view)) {
                return candidate;
            }
        }
        // With no visible holder for the position, a hidden one (or null) is returned.
        return candidate;
    }

    @Override
    public boolean t(String str) {
        return false;
    }

    @Override
    public boolean s(String str) {
        return str.equals("WEBP");
    }

    @Override
    public void i(String str, byte[] bytes) {
        s7.c_2 pdfMapper = (s7.c_2) target;
        s7.a_2 directory = new u8.a_2();
        r7.b_2 reader;
        if (str.equals("EXIF")) {
            if (bytes.length < 6 || !new String(bytes, 0, 6).equals("Exif\u0000\u0000")) {
                reader = new r7.b_2(0, bytes);
            } else {
                reader = new r7.b_2(6, bytes);
            }
            c8.b_2.d(reader, pdfMapper, 0, null);
            return;
        }
        if (str.equals("ICCP")) {
            c8.b_2.f(new r7.b_2(0, bytes), pdfMapper);
            return;
        }
        if (str.equals("XMP ")) {
            Object xmpInit = v8.b_2.a;
            v8.b_2.c(bytes, 0, bytes.length, pdfMapper);
            return;
        }
        if (str.equals("VP8X") && bytes.length == 10) {
            r7.b_2 extendedReader = new r7.b_2(0, bytes);
            extendedReader.a = false;
            try {
                extendedReader.B(0, 1);
                boolean animation = ((extendedReader.b(0) >> 1) & 0x1) == 1;
                extendedReader.B(0, 1);
                boolean alpha = ((extendedReader.b(0) >> 4) & 0x1) == 1;

                // Width and height are stored minus one.
                int width = extendedReader.h(4);
                int height = extendedReader.h(7);
                directory.t(2, width + 1);
                directory.t(1, height + 1);
                directory.q(3, alpha);
                directory.q(4, animation);
                pdfMapper.a(directory);
            } catch (IOException e) {
                directory.a(e.getMessage());
            }
        } else if (str.equals("VP8L") && bytes.length > 4) {
            f7.d_2 losslessReader = new r7.b_2(0, bytes);
            losslessReader.a = false;
            try {
                int signature = losslessReader.m(0);
                if (signature != 0x2f) {
                    return;
                }
                directory.t(2, (losslessReader.z(1) | ((losslessReader.z(2) & 0x3f) << 8)) + 1);
                directory.t(1, (((losslessReader.z(3) << 2) | (losslessReader.z(2) & 0xc0) >> 6 |
                        (losslessReader.z(4) & 0xf) << 10)) + 1);
                pdfMapper.a(directory);
            } catch (IOException e) {
                directory.a(e.getMessage());
            }
        } else if (str.equals("VP8 ") && bytes.length > 9) {
            f7.d_2 lossyReader = new r7.b_2(0, bytes);
            lossyReader.a = false;
            try {
                if (lossyReader.z(3) == 0x9d &&
                        lossyReader.z(4) == 0x01 &&
                        lossyReader.z(5) == 0x2a) {
                    int width = lossyReader.v(6);
                    int height = lossyReader.v(8);
                    directory.t(2, width);
                    directory.t(1, height);
                    pdfMapper.a(directory);
                }
            } catch (IOException e) {
                directory.a(e.getMessage());
            }
        }
    }

    @Override
    public Object apply(Object obj) {
        return uk.m_2.b((List) target);
    }

    @Override
    public Object get() {
        Context context = (Context) ((ge.a_2) target).c;
        vc.d_2 primary = new vc.d_2(10);
        sn.d_2 secondary = new sn.d_2(10);
        return new de.l_2(context, primary, secondary, 12);
    }

    @Override
    public b0_2 f(b0_2 bitmapResource, j_2 options) {
        Resources resources = (Resources) target;
        if (bitmapResource == null) {
            return null;
        }
        return new n6.d_2(resources, bitmapResource);
    }

    // java.lang.Object -> java.lang.String
    public String serialize(Object obj) {
        StringWriter stringWriter = new StringWriter();
        try {
            sc.d_2 config = (sc.d_2) target;
            sc.e_2 os = new sc.e_2(stringWriter, config.a, config.b, config.c, config.d);
            os.h(obj);
            os.j();
            os.b.flush();
        } catch (IOException unused) {
        }
        return stringWriter.toString();
    }

    @Override
    public String[] b() {
        return ((WebViewProviderFactoryBoundaryInterface) target).getSupportedFeatures();
    }
}
