/*
 * Holds a grid cell's thumbnail and check-flag views together with the owning chooser activity;
 * PhotoGridAdapter and ThumbnailLoadTask fill it.
 */
package mapactivity.mappinboard.internallib;

class PhotoViewHolder {
    ActPhotoView checkView;
    ActPhotoView thumbView;

    final ChooseMultiImagesAct act;


    PhotoViewHolder(ChooseMultiImagesAct actSelectPhotos) {
        act = actSelectPhotos;
    }
}
