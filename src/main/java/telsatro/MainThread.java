package telsatro;

/**
 * Runnable whose run shows the WinEn window; Main polls its volatile ended and changeLang flags.
 */
public class MainThread implements Runnable{
	WinEn win;
	public volatile boolean changeLang = false;
	public MainThread(FacileApp fa){
		win =  new WinEn(fa, this);
	}
	  public volatile boolean ended=false;
	  @Override
	  public void run(){
		  win.facileShow();
	  }

}
