package mapactivity.mappinboard.internallib;

/**
 * Holds one gallery entry's name, path and media id, which ImageGridAdapter reads to build a row.
 */
class ImageItem
{
	final ChooseMultiImagesAct owner;
	
    String displayName;  
    String path;
    long mediaId;
    int index;    
    ImageItem(final ChooseMultiImagesAct owner) 
	{ 
    	this.owner = owner;
	}
}
