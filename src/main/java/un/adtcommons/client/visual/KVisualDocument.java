/*
 * Visual document base that releases its document's references when its internal frame closes and
 * sizes its window from its pages on first open. internalFrameClosed cleans the document and the
 * first page's ElfField facets through AWGCUtil, runs the framework's close handling, then cleans
 * any attached progress bar. destroy clears the binder's base panel after the framework teardown.
 * justOpened stores computed bounds in the binder's space environment under spacePreviousBounds
 * unless a value is already there.
 */
package un.adtcommons.client.visual;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.event.InternalFrameEvent;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.KDocument;

import un.adtcommons.visual.ProgressBar;

/**
 * 设置了自定义关闭动作的 KVisualDocument。
 */
public abstract class KVisualDocument extends so.kernel.client.KVisualDocument
{
    private static final long serialVersionUID = 1L;
    
    /**
     * ClientProgressBar.clean sets this back to null through setProgressBar.
     */
    private ProgressBar progressBar;
    
    @Override
    protected void destroy()
    {
        // The base panel is cleared only after the framework teardown has run with it.
        super.destroy();
        AWGCUtil.cleanBasePanel(this);
    }
    
    /**
     * 销毁变量的操作
     */
    @Override
    public void internalFrameClosed(InternalFrameEvent event)
    {
        // A null document makes cleanDocument do nothing.
        AWGCUtil.cleanDocument((KDocument) this.getDocument());
        AWGCUtil.cleanPools(this);
        
        super.internalFrameClosed(event);
        
        if (getProgressBar() != null)
        {
            getProgressBar().clean();
        }
    }
    
    public void setProgressBar(ProgressBar progressBar) {
    	this.progressBar = progressBar;
    }
    
    public ProgressBar getProgressBar() {
    	return progressBar;
    }
    
    @Override
    protected void justOpened() {
    	 super.justOpened();
         //窗口打开后重置位置
         Rectangle r = (Rectangle)super.getBinder().getBinderSpaceEnvironment().get("spacePreviousBounds");
         // Only the first opening computes bounds; later openings find the stored rectangle.
         if(r == null){
        	 r = fixSizeToWorkingArea();
        	 super.getBinder().getBinderSpaceEnvironment().set("spacePreviousBounds", r);
         }
    	
    }
    
    protected  int[] getMaxDimensionVP(VisualForm vf){
    	// Starts at zero, so a form without pages gives {0, 0}. Width and height may come from
    	// different pages.
    	int []dimension = new int[]{0,0};
		for(int i=0;i<vf.getVisualPageCount();i++){
			VisualPage vp = vf.getVisualPageAt(i);
			
            if(dimension[0] < vp.getWidth()) {
            	dimension[0] = vp.getWidth();
            }
            
            if(dimension[1] < vp.getHeight()) {
            	dimension[1] = vp.getHeight();
            }
		}
		return dimension;
    }
    
    protected Rectangle fixSizeToWorkingArea(){
    	Dimension desktopDimension = DesktopMain.getWorkareaSize();
    	int width = 0;
    	int height = 0;
    	boolean isTabbedPaneVisible = false;
    	for(int i = 0; i < super.getVisualFormCount(); i++){
    		//取得Document里每一个VF
    		VisualForm vf = super.getVisualFormAt(i);
    		
    		// Hidden forms do not count toward the size.
    		if(vf.isFormVisible()){
    			//如果是TabbPane，固定宽度需要加上左侧树的的宽度
    			if(vf.isTabbedPaneAlwaysVisible()){
    				isTabbedPaneVisible = true;
				}
    			//取得每一个VF里面最大VP的尺寸
    			int[] maxVPDimension = getMaxDimensionVP(vf);
    			
    		    if(width < maxVPDimension[0]) {
    		    	width = maxVPDimension[0];
    		    }
    		    
    		    if(height < maxVPDimension[1]) {
    		    	height = maxVPDimension[1];
    		    }
    		}
    		
    	}
    	
    	//根据标版计算窗口应有尺寸
    	width = width + 40;//40pixel是容器可视窗口在宽度方向左右两侧距边框距离的总和
    	// Example: a largest page of 600x400 on a tabbed form gives 600+40+30 = 670 by 400+130 =
    	// 530, then each side is capped at the work area.
    	height = height + 130;//130pixel是标版中SimpleForm/titlebar的高度+容器标题栏的高度+容器可视窗口在高度方向上下两侧距边框距离
    	if(isTabbedPaneVisible){
    		width = width + 30; //如果是带有树的containr,再加上左侧树的宽度
    	}
    	
    	//当计算出来的窗口应有尺寸大于桌面尺寸时，只取桌面尺寸
    	if(desktopDimension.width < width){
    		width = desktopDimension.width;
    	}
    	if(desktopDimension.height < height){
    		height = desktopDimension.height;
    	}
    	
    	// The rectangle is anchored at 0,0.
    	return new Rectangle(0,0,width,height);
    	
    }
}
