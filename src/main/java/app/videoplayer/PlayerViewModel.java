/*
 * Requests a playable link for a file in a repo, with the outcome reported through the presenter's
 * callbacks.
 */
package app.videoplayer;

import androidx.lifecycle.d0_2;

import app.account.AccountRepository;
import api.FileApi;
import app.callback2.CallbackAdapter;
import errors.RequestException;
import app.http.ConfigHolder;
import presenter.ReactivePresenter;
import util.NetworkUtils;

public class PlayerViewModel extends ReactivePresenter {

    public final d0_2 liveData = new d0_2();

    public static void fetchPlayUrl(PlayerViewModel viewModel, String repoId, String path) {
        // Without a connection no request is sent; NETWORK_UNAVAILABLE goes to exceptionData
        // instead.
        if (!NetworkUtils.isConnected()) {
            viewModel.exceptionData.h(RequestException.NETWORK_UNAVAILABLE);
            return;
        }
        // The two callbacks bound to this view model receive the subscription's outcome.
        viewModel.subscribe(((FileApi) ConfigHolder.getInstance().create(FileApi.class)).getFileLink(repoId, path, 1), new AccountRepository(22, viewModel), new CallbackAdapter(24, viewModel));
    }
}
