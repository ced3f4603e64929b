// Stand-in for UpdatePlugin's UpdateConfig (library not served here): the parts of the update flow.
package org.lzh.framework.updatepluginlib;

import org.lzh.framework.updatepluginlib.base.CheckNotifier;
import org.lzh.framework.updatepluginlib.base.CheckWorker;
import org.lzh.framework.updatepluginlib.base.DownloadNotifier;
import org.lzh.framework.updatepluginlib.base.DownloadWorker;
import org.lzh.framework.updatepluginlib.base.UpdateChecker;
import org.lzh.framework.updatepluginlib.base.UpdateParser;
import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.model.CheckEntity;

public final class UpdateConfig {
    private static final UpdateConfig CONFIG = new UpdateConfig();

    /**
     * Unset parts stay null here, whereas the library falls back to its default implementations,
     * so check() in this stub needs the check worker, parser and checker set first.
     */
    private CheckEntity checkEntity;
    private UpdateParser updateParser;
    private Class<? extends CheckWorker> checkWorker;
    /**
     * The default is the base worker class itself, not the library's default downloader.
     */
    private Class<? extends DownloadWorker> downloadWorker = DownloadWorker.class;
    private UpdateChecker updateChecker;
    private CheckNotifier checkNotifier;
    private UpdateStrategy updateStrategy;
    private DownloadNotifier downloadNotifier;

    public static UpdateConfig getConfig() {
        return CONFIG;
    }

    public UpdateConfig setCheckEntity(CheckEntity entity) {
        checkEntity = entity;
        return this;
    }

    public UpdateConfig setUpdateParser(UpdateParser parser) {
        updateParser = parser;
        return this;
    }

    public UpdateConfig setCheckWorker(Class<? extends CheckWorker> worker) {
        checkWorker = worker;
        return this;
    }

    public UpdateConfig setDownloadWorker(Class<? extends DownloadWorker> worker) {
        downloadWorker = worker;
        return this;
    }

    public UpdateConfig setUpdateChecker(UpdateChecker checker) {
        updateChecker = checker;
        return this;
    }

    public UpdateConfig setCheckNotifier(CheckNotifier notifier) {
        checkNotifier = notifier;
        return this;
    }

    public UpdateConfig setUpdateStrategy(UpdateStrategy strategy) {
        updateStrategy = strategy;
        return this;
    }

    public UpdateConfig setDownloadNotifier(DownloadNotifier notifier) {
        downloadNotifier = notifier;
        return this;
    }

    public CheckEntity getCheckEntity() {
        return checkEntity;
    }

    public UpdateParser getUpdateParser() {
        return updateParser;
    }

    public Class<? extends CheckWorker> getCheckWorker() {
        return checkWorker;
    }

    public Class<? extends DownloadWorker> getDownloadWorker() {
        return downloadWorker;
    }

    public UpdateChecker getUpdateChecker() {
        return updateChecker;
    }

    public CheckNotifier getCheckNotifier() {
        return checkNotifier;
    }

    public UpdateStrategy getUpdateStrategy() {
        return updateStrategy;
    }

    public DownloadNotifier getDownloadNotifier() {
        return downloadNotifier;
    }
}
