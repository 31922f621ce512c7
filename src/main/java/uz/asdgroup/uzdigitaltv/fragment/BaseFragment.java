/*
 * Common base for the app's screen fragments. init caches the application, its session and the
 * hosting MainActivity, and subclasses read them through the getters. init needs an attached
 * activity, so subclasses call it from onCreateView; until then the getters return null. getTitle
 * gives each screen's title string resource.
 */
package uz.asdgroup.uzdigitaltv.fragment;

import android.support.v4.app.Fragment;

import uz.asdgroup.uzdigitaltv.MainActivity;
import uz.asdgroup.uzdigitaltv.UzdtvApplication;
import uz.asdgroup.uzdigitaltv.model.Session;

public abstract class BaseFragment extends Fragment
{
	protected UzdtvApplication application;
	protected Session session;
	protected MainActivity main;

	protected void init()
	{
		application = ( UzdtvApplication ) getActivity().getApplication();
		session = application.getSession();
		main = ( MainActivity ) getActivity();
	}

	public UzdtvApplication getApplication()
	{
		return application;
	}

	public Session getSession()
	{
		return session;
	}

	public MainActivity getMain()
	{
		return main;
	}

	public abstract int getTitle();
}
