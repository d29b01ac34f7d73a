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

/**
 * Each kind turns an upstream value into a Single. Most pair the repo with its first DirentRef,
 * and kind 1 loads a directory's contents.
 */
public final class DirentPairMapper implements ResultMapper {
    public final int kind;

    public final RepoEntity repo;

    public DirentPairMapper(RepoEntity rep, int kind) {
        this.kind = kind;
        this.repo = rep;
    }

    /**
     * This constructor always selects kind 1.
     */
    public DirentPairMapper(DirentMapperFactory factory, RepoEntity rep) {
        this.kind = 1;
        this.repo = rep;
    }

    @Override
    public final Object apply(Object data) {
        var kind = this.kind;
        var rep = this.repo;
        switch (kind) {
            // Kinds 0, 2, 3 and the default behave alike. They use the list's first DirentRef, or
            // a new DirentRef for the repo with "r" when the list is empty.
            case 0: {
                List<?> t = (List<?>) data;
                if (CollectionUtils.isEmpty(t)) {
                    return RxSingle.just(
                            new Pair<RepoEntity, DirentRef>(rep, (new DirentRef(rep.repoId, "r")))
                    );
                } else {
                    return RxSingle.just(
                            new Pair<RepoEntity, DirentRef>(rep, (DirentRef) t.get(0)));
                }
            }
            // Files ("f") and directories ("d") of the dirent's full path are requested separately
            // and zipped. The zip emits only after both requests succeed and fails if either
            // fails.
            case 1: {
                DirentEntity dremp = (DirentEntity) data;

                final var service = (DirentApi) ConfigHolder.getInstance().create(
                        DirentApi.class);
                final var repmo = repo;
                var single_1 = service.getDirents(repmo.repoId, dremp.fullPath, "f");

                final var service_1 = (DirentApi) ConfigHolder.getInstance().create(
                        DirentApi.class);

                var dirSingle = service_1.getDirents(repmo.repoId, dremp.fullPath, "d");
                return RxSingle.zip(single_1, dirSingle,
                        new ForwardingCallback(17, dremp)
                );
            }
            case 2: {
                List<?> t = (List<?>) data;
                if (CollectionUtils.isEmpty(t)) {
                    return RxSingle.just(
                            new Pair<RepoEntity, DirentRef>(rep, (new DirentRef(rep.repoId, "r")))
                    );
                } else {
                    return RxSingle.just(
                            new Pair<RepoEntity, DirentRef>(rep, (DirentRef) t.get(0)));
                }
            }
            case 3: {
                List<?> t = (List<?>) data;
                if (CollectionUtils.isEmpty(t)) {
                    return RxSingle.just(
                            new Pair<RepoEntity, DirentRef>(rep, (new DirentRef(rep.repoId, "r")))
                    );
                } else {
                    return RxSingle.just(
                            new Pair<RepoEntity, DirentRef>(rep, (DirentRef) t.get(0)));
                }
            }
            default: {
                List<?> t = (List<?>) data;
                if (CollectionUtils.isEmpty(t)) {
                    return RxSingle.just(
                            new Pair<RepoEntity, DirentRef>(rep, (new DirentRef(rep.repoId, "r")))
                    );
                } else {
                    return RxSingle.just(
                            new Pair<RepoEntity, DirentRef>(rep, (DirentRef) t.get(0)));
                }
            }
        }
    }
}
