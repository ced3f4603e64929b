// Stand-in for UpdatePlugin's UpdateConfig (library not served here; named as the app calls it): the parts of the update flow.
package c.a.a.a;

import c.a.a.a.e.b_2;
import c.a.a.a.e.c_2;
import c.a.a.a.e.e;
import c.a.a.a.e.f;
import c.a.a.a.e.l;
import c.a.a.a.e.m;
import c.a.a.a.e.n;
import c.a.a.a.h.a_2;

public final class d {
    private static final d CONFIG = new d();

    private a_2 checkEntity;
    private m updateParser;
    private Class<? extends c_2> checkWorker;
    private Class<? extends f> downloadWorker = f.class;
    private l updateChecker;
    private b_2 checkNotifier;
    private n updateStrategy;
    private e downloadNotifier;

    /** getConfig */
    public static d q() {
        return CONFIG;
    }

    /** setCheckEntity */
    public d a(a_2 entity) {
        checkEntity = entity;
        return this;
    }

    /** setUpdateParser */
    public d a(m parser) {
        updateParser = parser;
        return this;
    }

    /** setCheckWorker */
    public d a(Class<? extends c_2> worker) {
        checkWorker = worker;
        return this;
    }

    /** setDownloadWorker */
    public d b(Class<? extends f> worker) {
        downloadWorker = worker;
        return this;
    }

    /** setUpdateChecker */
    public d a(l checker) {
        updateChecker = checker;
        return this;
    }

    /** setCheckNotifier */
    public d a(b_2 notifier) {
        checkNotifier = notifier;
        return this;
    }

    /** setUpdateStrategy */
    public d a(n strategy) {
        updateStrategy = strategy;
        return this;
    }

    /** setDownloadNotifier */
    public d a(e notifier) {
        downloadNotifier = notifier;
        return this;
    }

    public a_2 getCheckEntity() {
        return checkEntity;
    }

    public m getUpdateParser() {
        return updateParser;
    }

    public Class<? extends c_2> getCheckWorker() {
        return checkWorker;
    }

    public Class<? extends f> getDownloadWorker() {
        return downloadWorker;
    }

    public l getUpdateChecker() {
        return updateChecker;
    }

    public b_2 getCheckNotifier() {
        return checkNotifier;
    }

    public n getUpdateStrategy() {
        return updateStrategy;
    }

    public e getDownloadNotifier() {
        return downloadNotifier;
    }
}
