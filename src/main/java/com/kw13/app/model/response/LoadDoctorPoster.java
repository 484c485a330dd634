package com.kw13.app.model.response;

import java.util.List;

/**
 * The poster library: today's recommended posters and the posters of each type.
 */
public class LoadDoctorPoster {
    private List<RecommendBean> recommend;
    private List<TypeListBean> type_list;

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public List<TypeListBean> getType_list() {
        return type_list;
    }

    /** A poster: its id, image, thumbnail, style and H5 page. */
    public static class RecommendBean {
        private int id;
        private String image;
        public String thumbnail;
        public String style;
        public String h5_url;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }
    }

    /** A poster type and its posters. */
    public static class TypeListBean {
        private int id;
        private String type_name;
        private List<ImagesBean> images;

        public int getId() {
            return id;
        }

        public String getType_name() {
            return type_name;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public static class ImagesBean {
            private int id;
            private String image;
            public String thumbnail;
            public String style;
            public String h5_url;

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
