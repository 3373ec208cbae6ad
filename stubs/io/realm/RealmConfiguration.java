// Stand-in for the Realm SDK (io.realm): names the realm file (in the files dir given to Realm.init).
package io.realm;

import java.io.File;

public class RealmConfiguration {
    private final File file;
    private final long schemaVersion;

    private RealmConfiguration(File file, long schemaVersion) {
        this.file = file;
        this.schemaVersion = schemaVersion;
    }

    File getFile() {
        return file;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public static class Builder {
        private final File dir;
        private String name = "default.realm";
        private long schemaVersion;

        public Builder() {
            dir = Realm.baseDir();
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        /**
         * Both UI-thread flags are ignored here; Realm stores them and throws on disallowed
         * UI-thread writes or queries.
         */
        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(dir, name), schemaVersion);
        }
    }
}
