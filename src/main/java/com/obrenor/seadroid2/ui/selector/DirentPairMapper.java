/*
 * Turns a result for one repository into a reactive single, and kind chooses the branch. Kind 1
 * takes a DirentEntity and issues two getDirents requests for its full path, one with "f" and one
 * with "d", then zips both results through a ForwardingCallback. Every other kind takes a list of
 * DirentRef and emits the repository paired with one ref.
 */
package com.obrenor.seadroid2.ui.selector;

import android.util.Pair;

import api.DirentApi;
import api.DirentMapperFactory;
import app.callback.ForwardingCallback;
import entity.DirentEntity;
import entity.DirentRef;
import entity.RepoEntity;
import app.http.ConfigHolder;
import mapper.ResultMapper;
import reactive.RxSingle;
import app.util.CollectionUtils;

import java.util.List;

public final class DirentPairMapper implements ResultMapper {
    public final int kind;

    public final RepoEntity repo;

    public DirentPairMapper(RepoEntity repo, int kind) {
        this.kind = kind;
        this.repo = repo;
    }

    /**
     * Fixes kind at 1, so apply must then receive a DirentEntity.
     */
    public DirentPairMapper(DirentMapperFactory factory, RepoEntity repo) {
        this.kind = 1;
        this.repo = repo;
    }

    @Override
    public final Object apply(Object data) {
        switch (kind) {
            case 0: {
                List<?> refs = (List<?>) data;
                // Only the first ref is used. An empty list falls back to a ref built from the
                // repository id and "r", so a pair is emitted either way.
                if (CollectionUtils.isEmpty(refs)) {
                    return RxSingle.just(
                            new Pair<RepoEntity, DirentRef>(repo, new DirentRef(repo.repoId, "r"))
                    );
                } else {
                    return RxSingle.just(
                            new Pair<RepoEntity, DirentRef>(repo, (DirentRef) refs.get(0)));
                }
            }
            case 1: {
                DirentEntity dirent = (DirentEntity) data;

                // Each request gets its own DirentApi from ConfigHolder. Both use the same repo id
                // and path and differ only in the last argument.
                final var fileService = (DirentApi) ConfigHolder.getInstance().create(
                        DirentApi.class);
                var fileSingle = fileService.getDirents(repo.repoId, dirent.fullPath, "f");

                final var dirService = (DirentApi) ConfigHolder.getInstance().create(
                        DirentApi.class);

                var dirSingle = dirService.getDirents(repo.repoId, dirent.fullPath, "d");
                // zip combines the two request results and hands them to a ForwardingCallback
                // built with code 17 and the dirent.
                return RxSingle.zip(fileSingle, dirSingle,
                        new ForwardingCallback(17, dirent)
                );
            }
            // Kinds 2 and 3 and any unlisted value repeat case 0 exactly.
            case 2: {
                List<?> refs = (List<?>) data;
                if (CollectionUtils.isEmpty(refs)) {
                    return RxSingle.just(
                            new Pair<RepoEntity, DirentRef>(repo, new DirentRef(repo.repoId, "r"))
                    );
                } else {
                    return RxSingle.just(
                            new Pair<RepoEntity, DirentRef>(repo, (DirentRef) refs.get(0)));
                }
            }
            case 3: {
                List<?> refs = (List<?>) data;
                if (CollectionUtils.isEmpty(refs)) {
                    return RxSingle.just(
                            new Pair<RepoEntity, DirentRef>(repo, new DirentRef(repo.repoId, "r"))
                    );
                } else {
                    return RxSingle.just(
                            new Pair<RepoEntity, DirentRef>(repo, (DirentRef) refs.get(0)));
                }
            }
            default: {
                List<?> refs = (List<?>) data;
                if (CollectionUtils.isEmpty(refs)) {
                    return RxSingle.just(
                            new Pair<RepoEntity, DirentRef>(repo, new DirentRef(repo.repoId, "r"))
                    );
                } else {
                    return RxSingle.just(
                            new Pair<RepoEntity, DirentRef>(repo, (DirentRef) refs.get(0)));
                }
            }
        }
    }
}
