package telsatro;

public class MainThread implements Runnable{
	WinEn win;
	public boolean changeLang = false;
	public MainThread(FacileApp fa){
		win =  new WinEn(fa, this);
	}
	  public boolean ended=false;
	  @Override
	  public void run(){
		  win.facileShow();
	  }

}
