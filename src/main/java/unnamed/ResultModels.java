package unnamed;

/**
 * What the import screens pass around about exam files to fetch: a remote file (link, cloud file
 * or folder entry) picked for download.
 */
public final class ResultModels {
    private ResultModels() {
    }

    /**
     * A file picked for download: where it is (url or path, with its folder), what it is called and
     * shown as, its size in bytes and, once imported, the id of its exam.
     */
    public static class ResultItem {
        private String url;
        private String title;
        private String label;
        private String name;
        private String path;
        private String parentPath;
        private String folderPath;
        private int size;
        private long examId;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setParentPath(String parentPath) {
            this.parentPath = parentPath;
        }

        public String getFolderPath() {
            return folderPath;
        }

        public void setFolderPath(String folderPath) {
            this.folderPath = folderPath;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public long getExamId() {
            return examId;
        }

        public void setExamId(long examId) {
            this.examId = examId;
        }
    }
}
