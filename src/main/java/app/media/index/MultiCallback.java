/*
 * Routes many unrelated listener interfaces through one object: each constructor stores a target,
 * and each interface method casts target to the type that method needs and forwards the work to
 * it. Only accept, onChanged and onResult branch on kind; every other method ignores kind. An
 * instance therefore works only through the interfaces whose expected target type matches what it
 * was built with, and any other call fails at the cast. fillTo, removeAt and update set the
 * dataset's updating flag around their edits, so isUpdating reports true while one of them runs.
 */
package app.media.index;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.ContentInfo;
import android.view.View;
import android.view.Window;

import androidx.core.view.v1_2;

import com.google.android.material.navigationrail.NavigationRailView;
import com.obrenor.seadroid2.ui.file.FileActivity;
import com.obrenor.seadroid2.ui.sdoc.SDocWebViewActivity;

import fragments.FragmentCoordinator;
import fragments.IntentSenderRecord;

import nodes.Node;

import appcompat.WindowDelegate;
import appcompat.PanelState;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Shared callback whose behaviour depends on kind; target holds the object it acts on.
public final class MultiCallback implements listops.DatasetCallback, androidx.core.view.d_2, rxfunc.ValueConsumer, observers.ChangeObserver, tablayout.TabConfigurer, activityresult.OutcomeCallback, rxfunc.ResultMapper, nodelist.DatasetReader, nodelist.DatasetWriter, menus.MenuCallback, worker.InputHandler, insetutil.InsetsListener, listops.CodecInfoSource, diskcache.CacheDirectoryProvider, markup.AttributeProvider {
    /**
     * The object every method acts on; its runtime type must match the method being called, and a
     * mismatch only shows up as a ClassCastException at call time.
     */
    public final Object target;
    /**
     * Selects the branch in accept, onChanged and onResult; any value no case names falls into
     * that switch's default branch.
     */
    public final int kind;

    /**
     * Fixes kind at 2, which no switch case names, so accept, onChanged and onResult on such an
     * instance run their default branches.
     */
    public MultiCallback(ClipData clip, int metaData) {
        this.kind = 2;
        this.target = androidx.core.view.c_2.i(clip, metaData);
    }

    /**
     * Fixes kind at 26 and fetches the target from the span registry by the config's node key; the
     * cast to the node-list map that setAttributes reads happens here, at construction.
     */
    public MultiCallback(markup.MarkupConfig actionHandler) {
        this.kind = 26;
        registry.NodeKey nodeKey = actionHandler.nodeKey;
        this.target = ((app.linkify.NodeListMap) spans.SpanRegistry.INSTANCE.lookup(nodeKey));
    }

    /**
     * Lets the caller pair any kind code with any target directly.
     */
    public MultiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public File getCacheDirectory() {
        File cacheDir = ((Context) this.target).getCacheDir();
        // A null cache directory from the context yields null rather than a File with a null
        // parent.
        return cacheDir == null ? null : new File(cacheDir, "image_manager_disk_cache");
    }

    @Override
    public void accept(Object it) {
        // Kinds 4, 8 and 13 clear refreshing on a view model; 10, 24 and the default treat the
        // value as a Throwable and map it to an API exception with the flag false.
        switch (this.kind) {
            case 4:
                // Kind 4 expects an account: it logs twice, then posts refreshing false before
                // posting the account paired with the NONE error.
                app.account.ObrenorAccount account = (app.account.ObrenorAccount) it;
                com.bumptech.glide.d_2.l("request account success");
                com.bumptech.glide.d_2.l(account.toString());
                ((app.ui.click.ViewModelHolder) this.target).refreshing.postValue(Boolean.FALSE);
                ((app.ui.click.ViewModelHolder) this.target).accountResult.postValue(new Pair(account, apierror.ApiException.NONE));
                break;

            case 8:
                // Kind 8 clears refreshing, then posts the received pair unchanged as the preview
                // result.
                Pair info = (Pair) it;
                ((com.obrenor.seadroid2.ui.media.image.ImagePreviewViewModel) this.target).refreshing.postValue(Boolean.FALSE);
                ((com.obrenor.seadroid2.ui.media.image.ImagePreviewViewModel) this.target).previewResult.postValue(info);
                break;

            case 10:
                // Kind 10 posts only the mapped error; refreshing is not touched in this branch.
                Throwable error = (Throwable) it;
                presenters.ReactivePresenter imagePresenter = (com.obrenor.seadroid2.ui.media.image.ImageDetailViewModel) this.target;
                apierror.ApiException exception = support.ErrorMapper.toApiException(error, false);
                imagePresenter.error.postValue(exception);
                break;

            // Kind 13 ignores the received value entirely.
            case 13:
                ((repoui.RepoListViewModel) this.target).refreshing.postValue(Boolean.FALSE);
                break;

            // Kind 14 discards the received value and always forwards null to the upload handler.
            case 14:
                ((transfer.UploadHandler) this.target).accept(null);
                break;

            case 24:
                // Kind 24 passes the mapped exception to a helper, then hands FAILED to the target
                // instead of the exception itself.
                Throwable throwable = (Throwable) it;
                com.bumptech.glide.d_2.p(support.ErrorMapper.toApiException(throwable, false));
                ((app.backup.RepoDao) this.target).accept(status.ResultStatus.FAILED);
                break;

            default:
                // Any other kind treats target as the document presenter, posting the error before
                // setting loading to false; a value that is not a Throwable fails the cast.
                apierror.ApiException error2 = support.ErrorMapper.toApiException((Throwable) it, false);
                presenters.ReactivePresenter presenter = (sdoc.SDocPresenter) this.target;
                presenter.error.postValue(error2);
                presenter.loading.postValue(false);
        }
    }

    @Override
    public Object apply(Object input) {
        String text = (String) input;
        Object single;
        // A null or empty string returns a single of the empty string without touching target.
        // Otherwise target must be a single, and it is wrapped together with a mapper built from
        // the text.
        if (TextUtils.isEmpty(text)) {
            single = singles.RxSingle.just("");
        } else {
            singles.RxSingle source = (singles.RxSingle) this.target;
            mappers.TextMapper identity = new mappers.TextMapper(text);
            single = new io.reactivex.internal.operators.single.e_2(source, identity, 0);
        }
        return single;
    }

    @Override
    public Object process(androidx.work.g input) {
        // Delegates straight to the processor held in target.
        return ((registry.InputProcessor) this.target).process(input);
    }

    @Override
    public androidx.core.view.g build() {
        // Builds the platform ContentInfo from the builder held in target, then wraps it in an
        // adapter and the compat type.
        return new androidx.core.view.g(new CallbackAdapter(((ContentInfo.Builder) target).build()));
    }

    @Override
    public void onAction() {
        com.obrenor.seadroid2.ui.media.image.ImagePreviewPage page = (com.obrenor.seadroid2.ui.media.image.ImagePreviewPage) this.target;
        // The page state is updated first, and only then does the static close run on the same
        // page.
        page.updateState();
        com.obrenor.seadroid2.ui.media.image.ImagePreviewPage.close(page);
    }

    @Override
    public void onCloseMenu(menus.MenuModel menu, boolean closeAll) {
        WindowDelegate delegate = (WindowDelegate) this.target;
        menus.MenuModel rootMenu = menu.getRootMenu();
        // For a submenu the panel search uses the root menu, because the submenu itself is never
        // compared.
        boolean isSubMenu = menu != rootMenu;
        if (isSubMenu) {
            menu = rootMenu;
        }

        PanelState[] panels = delegate.panels;
        // A null panel array counts as empty, so no panel is found and nothing is closed.
        int count = panels != null ? panels.length : 0;
        PanelState panel = null;
        int i = 0;

        // Linear scan that skips null slots and stops at the first panel holding the same menu
        // instance.
        while (i < count) {
            PanelState p = panels[i];
            if (p != null && p.menu == menu) {
                panel = p;
                break;
            }
            ++i;
        }
        PanelState found = panel;
        if (panel != null) {
            // Closing from a submenu notifies the delegate with the root menu and then always
            // closes the panel with true, whatever closeAll says; closing the root menu itself
            // passes closeAll through.
            if (isSubMenu) {
                delegate.notifyPanelClosed(found.featureId, found, rootMenu);
                delegate.closePanel(found, true);
            } else {
                delegate.closePanel(found, closeAll);
            }
        }
    }

    @Override
    public boolean isUpdating() {
        // Reports the flag that fillTo, removeAt and update hold true while they edit the items.
        return ((nodelist.NodeDataset) target).updating;
    }

    @Override
    public v1_2 onApplyWindowInsets(View view, v1_2 insets, insetutil.InsetPadding padding) {
        graphics.EdgeInsets systemInsets = insets.a.f(519);
        NavigationRailView rail = (NavigationRailView) this.target;
        // Top, bottom and start follow the same rule: a non-null Boolean field on the rail decides
        // whether that edge's system inset is added, and a null field defers to
        // getFitsSystemWindows. End padding keeps the caller's value.
        boolean apply;
        if (rail.y != null) {
            apply = rail.y;
        } else {
            apply = rail.getFitsSystemWindows();
        }

        if (apply) {
            padding.top += systemInsets.top;
        }

        if (rail.z != null) {
            apply = rail.z;
        } else {
            apply = rail.getFitsSystemWindows();
        }

        if (apply) {
            padding.bottom += systemInsets.bottom;
        }

        if (rail.A != null) {
            apply = rail.A;
        } else {
            apply = rail.getFitsSystemWindows();
        }

        if (apply) {
            // Start takes the right inset in RTL layout and the left inset otherwise; e.g. an RTL
            // view with left 0 and right 24 gains 24 of start padding.
            padding.start += insetutil.ViewDirection.isLayoutRtl(view) ? systemInsets.right : systemInsets.left;
        }

        int start = padding.start;
        int top = padding.top;
        int end = padding.end;
        int bottom = padding.bottom;
        // The padding already holds the caller's values, so the insets are added on top of them;
        // the insets object is returned as received.
        view.setPaddingRelative(start, top, end, bottom);
        return insets;
    }

    @Override
    public void setAttributes(Node parentNode, attrs.AttributeContext attributeProviderContext, androidx.room.n_2 attributeSink) {
        // A parent with no recorded span nodes gets no attributes.
        ArrayList spanNodes = (ArrayList) ((app.linkify.NodeListMap) this.target).spansByNode.get(parentNode);
        if (spanNodes != null) {
            int count = spanNodes.size();

            for (int index = 0; index < count; ++index) {
                spans.SpanNode spanNode = (spans.SpanNode) spanNodes.get(index);
                Iterator children = spanNode.children().iterator();

                while (children.hasNext()) {
                    Node node = (Node) children.next();
                    // Only attribute children are handled; other child nodes are skipped.
                    if (node instanceof spans.AttributeNode) {
                        spans.AttributeNode attributeNode = (spans.AttributeNode) node;
                        chars.CharSpan value = attributeNode.value;
                        // An explicit attribute with a present, non-blank name is passed to the
                        // sink's b call by name and value, and for any name other than class the
                        // sink's d call runs first. An explicit attribute with a missing or blank
                        // name is dropped, and no explicit attribute reaches the implicit handling
                        // below.
                        if (!attributeNode.isImplicit()) {
                            chars.TextSegment name = (chars.TextSegment) attributeNode.name;
                            if (name.isPresent() && !name.isBlank()) {
                                if (!name.equals("class")) {
                                    attributeSink.d(name);
                                }

                                attributeSink.b(name, value);
                            }
                            continue;
                        }

                        chars.CharSpan attributeName = attributeNode.name;
                        boolean isClass;
                        // For implicit attributes, a name of "." is passed under the name class.
                        // An id is passed only when the parent is not a block node, with d before
                        // b. Anything else throws.
                        if (attributeNode.isImplicit() && attributeName.equals(".")) {
                            isClass = true;
                        } else if (!attributeNode.isImplicit() && attributeName.equals("class")) {
                            isClass = true;
                        } else {
                            isClass = false;
                        }

                        if (isClass) {
                            attributeSink.b("class", value);
                        } else if (attributeNode.isId()) {
                            if (!(parentNode instanceof nodes.BlockNode)) {
                                attributeSink.d("id");
                                attributeSink.b("id", value);
                            }
                        } else {
                            throw new IllegalStateException("Implicit attribute yet not class or id");
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onChanged(Object result) {
        // Both branches ignore a null repo and never pass the repo on.
        int kind = this.kind;
        Object host = this.target;
        switch (kind) {
            case 1:
                entities.RepoEntity repo = (entities.RepoEntity) result;
                if (repo != null) {
                    // Kind 1 only reloads the file activity.
                    FileActivity activity = (FileActivity) host;
                    int requestCode = FileActivity.requestCode;
                    activity.reload();
                }
                break;

            default:
                entities.RepoEntity repoEntity = (entities.RepoEntity) result;
                if (repoEntity != null) {
                    // Any other kind expects target to be an adapter whose own target holds a view
                    // model and its operation args, and reruns that operation.
                    holders.ArgsHolder holder = (holders.ArgsHolder) ((CallbackAdapter) host).target;
                    ((repofiles.RepoFileViewModel) holder.viewModel).runOperation((operations.OperationArgs) holder.args);
                }
        }
    }

    @Override
    public void i(Uri uri) {
        androidx.core.view.c_2.x((ContentInfo.Builder) target, uri);
    }

    @Override
    public void fillTo(int position) {
        nodelist.NodeDataset dataset = (nodelist.NodeDataset) this.target;
        nodelist.ItemStore items = dataset.items;
        // Calls add with nulls until entries holds more than position items. E.g. with 3 entries
        // and position 5 it adds three, giving 6 entries; a position below the current size adds
        // nothing.
        dataset.updating = true;

        while (items.entries.size() <= position) {
            items.add(null, null);
        }

        dataset.updating = false;
    }

    @Override
    public void onResult(Object result) {
        switch (this.kind) {
            case 15:
                activityresult.ActivityOutcome finalResult = (activityresult.ActivityOutcome) result;
                FragmentCoordinator fm = (FragmentCoordinator) this.target;
                // Results are matched to launches in order: the oldest recorded intent-sender
                // launch is removed, so each result consumes at most one record.
                IntentSenderRecord intentSenderRequest = (IntentSenderRecord) fm.launchedIntentSenders.pollFirst();
                if (intentSenderRequest == null) {
                    // With no pending record the result is logged and dropped.
                    Log.w("FragmentManager", "No IntentSenders were started for " + this);
                } else {
                    String who = intentSenderRequest.who;
                    int requestCode = intentSenderRequest.requestCode;
                    // The fragment is found by its who string. If it is gone, the result is logged
                    // and dropped; otherwise the stored request code and the result's code and
                    // data are delivered.
                    fragments.TransferItem fragment = fm.fragmentStore.findByWho(who);
                    if (fragment == null) {
                        Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
                    } else {
                        fragment.onActivityResult(requestCode, finalResult.resultCode, finalResult.data);
                    }
                }
                break;

            default:
                List uris = (List) result;
                SDocWebViewActivity activity = (SDocWebViewActivity) target;
                // When the helper reports the list empty nothing happens. Otherwise loading is
                // posted true first, and the URL is joined from the server URL, the upload prefix,
                // the repo id and a trailing slash.
                if (!app.util.CollectionUtils.isEmpty(uris)) {
                    sdoc.SDocPresenter presenter = (sdoc.SDocPresenter) activity.getPresenter();
                    String prefix = "/api/v2.1/seadoc/upload-image/";
                    String repoID = activity.docInfo.repoId;
                    String separator = "/";
                    String parentPath = activity.docInfo.path;
                    presenter.loading.postValue(true);
                    String url = support.StringUtils.buildUrl(app.http.ConfigHolder.get().serverUrl, new String[]{prefix, repoID, separator});
                    List uploadObservables = new ArrayList();
                    // One upload task per uri, each with the same URL and parent path, wrapped in
                    // its own observable.
                    for (Uri uri : (List<Uri>) uris) {
                        sdoc.ImageUploadTask uploadTask = new sdoc.ImageUploadTask(presenter, url, uri, parentPath);
                        uploadObservables.add(new io.reactivex.internal.operators.observable.f_2(3, uploadTask));
                    }

                    handlers.MultiFunction mapper = new handlers.MultiFunction(20);
                    // The observable list and the mapper go into one operator object, which the
                    // presenter executes with two upload callbacks that differ only in their int
                    // argument.
                    presenter.execute(
                            new io.reactivex.internal.operators.single.i_2(2, uploadObservables, mapper),
                            new sdoc.UploadCallback(presenter, 0),
                            new sdoc.UploadCallback(presenter, 1)
                    );
                }
        }
    }

    @Override
    public Object removeAt(int position, Object item) {
        nodelist.NodeDataset dataset = (nodelist.NodeDataset) target;
        dataset.updating = true;
        // Position alone decides what the store removes; item is passed in but not consulted.
        Object result = dataset.items.removeItem(position);
        dataset.updating = false;
        return result;
    }

    @Override
    public void update(int position, Object item, Object payload) {
        nodelist.NodeDataset dataset = (nodelist.NodeDataset) target;
        nodelist.ItemStore items = dataset.items;
        dataset.updating = true;
        app.obrenor.dispatch.MultiplexHandler handler = dataset.handler;
        nodes.ElementNode node = (nodes.ElementNode) payload;
        // A non-null payload is cast to an element node and registered with the dispatcher's
        // primary processor before it is stored; a payload of another type fails the cast here.
        if (node != null) {
            ((dispatch.NodeProcessor) ((app.dispatch2.TaskDispatcher) handler.target).primary).register(node);
        }

        // A null payload clears the slot at position. Any other payload replaces the item there.
        if (payload == null) {
            items.clearAt(position);
        } else {
            // set requires position to be inside entries already; fillTo can pad the list first.
            items.entries.set(position, payload);
        }

        dataset.updating = false;
    }

    @Override
    public void configureTab(tablayout.TabChangeEvent listener, int position) {
        // Target is an array of titles indexed by tab position; a position past its end throws.
        listener.setText(((String[]) target)[position]);
    }

    @Override
    public boolean onOpenSubMenu(menus.MenuModel menu) {
        WindowDelegate host = (WindowDelegate) target;
        // Only the root menu of a window with an action bar reaches the window callback, and only
        // when that callback exists and the host is not destroyed. The method returns true in
        // every case.
        if (menu == menu.getRootMenu() && host.hasActionBar) {
            Window.Callback callback = host.window.getCallback();
            if (callback != null && !host.destroyed) {
                callback.onMenuOpened(108, menu);
            }
        }

        return true;
    }

    @Override
    public void p(int flags) {
        androidx.core.view.c_2.w((ContentInfo.Builder) this.target, flags);
    }

    @Override
    public void onComplete(boolean isFinal) {
        // Only a final completion posts true to completed; non-final calls do nothing.
        if (isFinal) ((transfer.UploadHandler) target).owner.model.completed.postValue(true);
    }

    @Override
    public void clear() {
        ((nodelist.NodeDataset) target).clear();
    }

    @Override
    public void setExtras(Bundle extras) {
        androidx.core.view.c_2.y((ContentInfo.Builder) target, extras);
    }

    @Override
    public int count() {
        // Delegates to the dataset's own item count.
        return ((nodelist.NodeDataset) target).itemCount();
    }
}
