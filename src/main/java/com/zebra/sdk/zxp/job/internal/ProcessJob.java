package com.zebra.sdk.zxp.job.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.enumerations.ATMMode;
import com.zebra.sdk.common.card.enumerations.CardDestination;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.CardSource;
import com.zebra.sdk.common.card.enumerations.CoercivityType;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.enumerations.MagEncodingType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.enumerations.SmartCardType;
import com.zebra.sdk.common.card.enumerations.TrackNumber;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.mutex.internal.Mutex;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.settings.SettingsProvider;
import com.zebra.sdk.util.internal.Sleeper;
import com.zebra.sdk.zxp.comm.internal.Helpers;
import com.zebra.sdk.zxp.comm.internal.ZXPBase;
import com.zebra.sdk.zxp.comm.internal.ZXPPrn;
import com.zebra.sdk.zxp.settings.internal.ZxpSettings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs queued card jobs on a single background thread. Printer access is guarded by two named
 * mutexes: a symbolic one tied to the connection, and a printer one. The symbolic one is always
 * taken first and released last. Cancel, resume and stop requests reach the worker through fields
 * that it polls.
 */
public class ProcessJob
{
	/** The ZXP printer. */
	private ZXPPrn zxpPrn;

	/** The flag for stopping the thread. */
	private final AtomicInteger stopThread;
	
	/** The flag for checking if the mutex is locked */
	private final AtomicInteger mutexLocked;

	/** The flag for checking if the symbolic mutex is locked */
	private final AtomicInteger symLocked;

	/** The active job. */
	private final AtomicInteger activeJobID;

	/** The job queue. */
	private final Queue<ZxpJobVariables> jobQueue;
	
	/** The ZXP job variables. */
	private ZxpJobVariables jobVars;
	
	/** The last ZXP job variables. */
	private ZxpJobVariables lastJobVars;	
	
	/** A flag to indicate a job is in need of reprinting. */
	private boolean reprintJob;
	
	/** A flag to indicate a job is in need of retry. */
	private boolean retryJob;

	/** The Job ID to use when cancelling all jobs */
	private int cancelActionID;

	private Mutex symMutex;
	
	private Mutex mutex;

	private boolean resumeJob;	

	public boolean threadRunning;

	/**
	 * Milliseconds stopJobThread waits for the worker to exit.
	 */
	private final int MAX_THREAD_TIMEOUT = 30000;

	/** The ZXP settings. */
	private SettingsProvider settings;
	
	//==========================================================================
	//                                 PUBLIC API
	//==========================================================================	

	/**
	 * Constructor for the ProcessJob class.
	 *
	 * @param zxpPrn	ZXP printer used to execute job.
	 */
	public ProcessJob (ZXPPrn zxpPrn, SettingsProvider settings)
	{
		this.zxpPrn = null;
		this.symMutex = null;
		this.mutex = null;

		this.zxpPrn = zxpPrn;
		// A value of 1 asks the worker to exit. It is checked only between jobs and while waiting
		// for one.
		this.stopThread = new AtomicInteger ();
		
		this.mutexLocked = new AtomicInteger();

		this.symLocked = new AtomicInteger();

		this.activeJobID = new AtomicInteger ();

		this.jobQueue = new LinkedList<ZxpJobVariables> ();

		this.jobVars = new ZxpJobVariables ();

		this.lastJobVars = new ZxpJobVariables ();

		this.reprintJob = false;

		this.retryJob = false;

		// -1 means no cancel request. See checkForJobCancel for 0 and positive ids.
		this.cancelActionID = -1;

		this.resumeJob = false;

		this.threadRunning = false;

		this.settings = settings;
	}
	

	/**
	 * Adds the print job to the job queue.
	 *
	 * @param jobVars	object containing all common print settings.
	 */
	private synchronized void AddToJobQueue (ZxpJobVariables jobVars)
	{
		this.jobQueue.add (jobVars);
	}
	
	/**
	 * Check if the job queue is empty.
	 *
	 * @return true if the job queue is empty, otherwise false.
	 */
	private synchronized boolean CheckJobQueueEmpty ()
	{
		boolean result = this.jobQueue.isEmpty();

		return result;
	}

	/**
	 * Returns the flag indicating whether both printer mutex and symbolic mutex have
	 * been acquired. The symbolic mutex is locked first; the printer mutex is locked
	 * on a following call.
	 *
	 * @return	Atomic flag indicating whether both printer mutex and symbolic mutex have
	 * been acquired.
	 */	
	private boolean acquireMutexes () throws ConnectionException
	{
		// Two-call protocol. From a fully released state, the first call only locks the symbolic
		// mutex and returns false. The second call locks the printer mutex and returns true. Once
		// both flags are 1, every call returns true without locking anything. This is why every
		// caller loops with a sleep, and why a retry loop from the released state always sleeps at
		// least once.
		boolean result = false;

		if ((getSymMutexLockedFlag () == 1) && (getMutexLockedFlag () == 1))
		{
			result = true;
		}

		if (!result)
		{
			if (getSymMutexLockedFlag () == 0)
			{
				symMutex.lock ();
				setSymMutexLockedFlag (1);
			}
			else
			{
				// Reached only when the symbolic mutex was already held on entry, so the printer
				// mutex is never locked in the same call that took the symbolic one.
				result = true;
			}

			if (result)
			{
				if (getMutexLockedFlag () == 0)
				{
					mutex.lock ();
					setMutexLockedFlag (1);
				}
			}
		}

		return result;
	}
	
	/**
	 * Buffers mag data to printer.
	 *
	 * @param track Mag track number.
	 * @param data	Data to encode on mag track.
	 * @param error zebraCardError object to be filled upon an error
	 * @return	Result indicating if another magnetic track can be encoded.
	 */		
	private boolean bufferMagData (TrackNumber track, String data, CardError error) throws ConnectionException
	{
		// Returns true only when non-empty data was buffered without error. Null or empty data
		// sends nothing. The buffered string is the track value, a space and the data: value n
		// with data "ABC" gives "n ABC".
		boolean result = false;

		if ((data != null) && !data.isEmpty ())
		{
			/* build track data string */
			String trackData = String.format ("%d %s", track.getValue (), data);

			/* buffer magnetic track data */
			ZXPBase.Response response = new ZXPBase.Response ();
			zxpPrn.loadMagTrackBuffer (trackData, response, error);
			if (error.getID () == 0)
			{
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Build the job command.
	 *
	 * @return	Job command string.
	 */
	private String buildJobCommand ()
	{
		// Produces "JOB 0" for single-sided, "JOB 1" for dual-sided and "JOB 2" when the
		// dual-sided job needs printYMCOK's extra flip. A missing dual_sided setting counts as
		// single-sided.
		String jobCommand = "JOB ";

		// get printing capability		
		boolean dualSided = false;
		if(jobVars.jobSettings.containsKey ("dual_sided"))
		{
			dualSided = jobVars.jobSettings.get ("dual_sided").equals ("yes");
		}

		// determine if job dual sided or single sided or only single-sided flip required
		if (!dualSided)
		{
			jobCommand += "0";
		}
		else if (dualSided && !isMultiFlipRequired ())
		{
			/* dual-sided job without multi flip requirement */
			jobCommand += "1";
		}
		else
		{
			jobCommand += "2";
		}
		
		return jobCommand;
	}
	
	/**
	 * Cancels the active job by ejecting media from station.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 */
	private void cancelActiveJob (CardError error) throws ConnectionException, SettingsException, ZebraCardException
	{
		/* ensure printer is open */
		if (!zxpPrn.isOpen ())
		{
			/* open ZXP printer */
			openDevice (error);
		}

		/* flush image buffer */
		flushImageBuffers(error);

		/* flush magnetic read/write buffer */
		flushMagRWBuffers(error);

		/* eject media */
		ejectCard (error);

		/* clear error */
		error.clear ();
	}

	
	/**
	 * Cancels pending jobs in the job queue.
	 * A jobID of zero cancels all pending jobs; a non-zero jobID cancels only that job.
	 */
	private synchronized void cancelPendingJobs (int jobID)
	{
		// A jobID of 0 drains the whole queue. Any other jobID removes only the first queued entry
		// whose job_id matches, then stops.
		boolean bFound = false;

		for (int nJobIndex = 0; nJobIndex < jobQueue.size (); nJobIndex++)
		{
			ZxpJobVariables localJobVars = null;

			if (jobID == 0)
			{
				localJobVars = jobQueue.poll ();
				// poll() removed the head, so the index is pulled back and stays at 0 while size()
				// shrinks. With 3 queued jobs, the loop polls at index 0 three times and ends when
				// size() reaches 0.
				nJobIndex--;
			}
			else 
			{
				// Every queued job must carry a numeric job_id, or parseInt throws out of this
				// method.
				if (jobID == Integer.parseInt(((LinkedList<ZxpJobVariables>) jobQueue).get (nJobIndex).jobSettings.get ("job_id")))
				{
					localJobVars = ((LinkedList<ZxpJobVariables>) jobQueue).get (nJobIndex);

					((LinkedList<ZxpJobVariables>) jobQueue).remove (nJobIndex);

					bFound = true;
				}
			}

			if ((jobID == 0) || bFound)
			{
				/* update global job status */
				try
				{
					// Each removed job is reported as cancelled_by_user with its own copy counts.
					// A failed status write is ignored, so the remaining jobs are still removed.
					updateJobStatus (Integer.parseInt(localJobVars.jobSettings.get ("job_id")), "cancelled_by_user", 0, Integer.parseInt(localJobVars.jobSettings.get ("copies_completed")), Integer.parseInt(localJobVars.jobSettings.get ("copies_requested")), "", "", "");
				}
				catch (Exception ex)
				{
				}
			}

			if (bFound)
			{
				/* force exit if requested job is found  */
				break;
			}
		}
	}
	
	/**
	 * Checks the device status.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 */
	private void checkDeviceStatus (CardError error) throws ConnectionException, SettingsException, ZebraCardException
	{
		/* check printer status */
		ZXPBase.Response response = new ZXPBase.Response ();
		zxpPrn.getDeviceStatus (response, error);
		Helpers.checkForError (error, new ZXPBase.Response ());
	}
	
	/**
	 * Method to check if the job has been cancelled.
	 *
	 * @return	Job cancellation flag.
	 */
	private boolean checkForJobCancel (int jobID)
	{
		// cancelActionID -1 means no request. 0 cancels whichever job is running. Any other value
		// cancels only the job with that id.
		if ((this.cancelActionID == 0) || (this.cancelActionID == jobID))
			return true;
		else
			return false;
	}
	
	/**
	 * Ejects media from station.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 */
	private void ejectCard (CardError error) throws ConnectionException
	{
		/* eject media */
		ZXPBase.Response response = new ZXPBase.Response ();
		zxpPrn.ejectCard (response, error);
	}
	
	
	/**
	 * Encodes magnetic stripe.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 * @param	status	job status
	 */
	private void encodeMag (CardError error, String status) throws ConnectionException, SettingsException, ZebraCardException
	{

		/* encode magnetic stripe */
		ZXPBase.Response response = new ZXPBase.Response ();
		zxpPrn.encodeMag (response, error);

		if (error.getID () != 0)
		{
			// Only alarm-class errors are polled. Any other encode error stays in error for the
			// caller.
			if (Helpers.isErrorCodeAlarmCode (error.getID ()))
			{
				/* location of card unknown	*/
				pollErrorStatus (error, status, "", "");
			}
		}
	}
	
	/**
	 * End the SmartCard job.
	 * 
	 * @param type smart card type.
	 * @param error ZebraCardError object to be filled upon an error
	 */
	private void endSmartCard (SmartCardType type, CardError error) throws ConnectionException,
	SettingsException, ZebraCardException
	{
		// SmartCardType.None matches no case and sends nothing.
		switch (type)
		{
			case Contact:
				unloadContactCard (error, "");
				break;

			case Contactless:
				// A contactless card is synchronised only when magnetic or image work follows.
				// Otherwise nothing is sent.
				if (hasMagData() || hasImageData())
				{
					synchCard (error, "");
				}
				break;
		}
	}

	/**
	 * Flips card.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 */
	private void flipCard (CardError error) throws ConnectionException, SettingsException, ZebraCardException
	{
		/* flip media */
		ZXPBase.Response response = new ZXPBase.Response ();
		zxpPrn.flipCard (response, error);

		/* poll for alarms	*/
		if (error.getID () != 0)
		{
			pollErrorStatus (error);
		}
	}

	
	/**
	 * Flush image buffer.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 */
	private void flushImageBuffers (CardError error) throws ConnectionException
	{
		/* flush front and back buffers */
		ZXPBase.Response response = new ZXPBase.Response ();
		zxpPrn.flushImageBuffer ("$F", response, error);
		zxpPrn.flushImageBuffer ("F", response, error);
	}
		
	
	/**
	 * Flushes the read and write buffer.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 */
	private void flushMagRWBuffers (CardError error) throws ConnectionException, SettingsException, ZebraCardException
	{
		/* flush read / write magnetic buffer */
		ZXPBase.Response response = new ZXPBase.Response ();
		zxpPrn.flushMagRWBuffers (response, error);

		/* poll for alarms	*/
		if (error.getID () != 0)
		{
			pollErrorStatus (error);
		}
	}

	/**
	 * Gets data source.
	 *
	 * @return	EnumSet <DataSource> of data source from job settings map.
	 */
	private EnumSet<DataSource> getDataSource ()
	{
		// data_source is a bit mask. Every DataSource sharing a bit with it is included: a mask
		// equal to Track1's value OR Track2's value yields {Track1, Track2}, and 0 yields an empty
		// set. A missing or non-numeric setting throws NumberFormatException.
		int dataSourceVal = Integer.parseInt(jobVars.jobSettings.get ("data_source"));
		EnumSet<DataSource> dataSource = EnumSet.noneOf(DataSource.class);

		for (DataSource ds : DataSource.values())
		{
			if ((ds.getValue() & dataSourceVal) != 0)
			{
				dataSource.add(ds);
			}
		}
		return dataSource;
	}		
	
	/**
	 * Returns the flag indicating whether job has locked mutex
	 *
	 * @return	Mutex locked flag.
	 */	
	private int getMutexLockedFlag ()
	{
		return this.mutexLocked.get ();
	}

	/**
	 * Returns the atomic integer representing the stop job thread flag.
	 *
	 * @return	Atomic integer representing the stop job thread flag.
	 */
	private int getStopJobThreadFlag ()
	{
		return this.stopThread.get ();
	}

	/**
	 * Returns the flag indicating whether symbolic mutex has been locked.
	 *
	 * @return	Atomic flag indicating whether symbolic mutex has been locked.
	 */	
	private int getSymMutexLockedFlag ()
	{
		return this.symLocked.get ();
	}

	 /**
	 * Returns a map of track data.  Used to hold track data read with magnetic encoder.
	 *
	 * @return	Map of data with DataSource as key.
	 */		
	private Map<DataSource, String> getTrackDataMap ()
	{
		// Tracks that were not requested are passed to setReadMagData as "". The LinkedHashMap
		// keeps Track1 to Track3 order.
		Map<DataSource, String> trackDataMap = new LinkedHashMap<DataSource, String> ();

		trackDataMap.put (DataSource.Track1, "");
		trackDataMap.put (DataSource.Track2, "");
		trackDataMap.put (DataSource.Track3, "");

		return trackDataMap;
	}

	/**
	 * Checks if job has imaging data.
	 *
	 * @return	true if job has image data (buffered), false if not.
	 */
	private boolean hasImageData () 
	{
		boolean result = false;

		if ((jobVars.jobImageData.frontYDataLen > 0) || (jobVars.jobImageData.frontMDataLen > 0) || (jobVars.jobImageData.frontCDataLen > 0) || (jobVars.jobImageData.frontKDataLen > 0) || (jobVars.jobImageData.frontODataLen > 0) ||
			(jobVars.jobImageData.backYDataLen > 0) || (jobVars.jobImageData.backMDataLen > 0) || (jobVars.jobImageData.backCDataLen > 0) || (jobVars.jobImageData.backKDataLen > 0) || (jobVars.jobImageData.backODataLen > 0))
		{
			result = true;
		}

		return result;
	}

	/**
	 * Checks if job has magnetic data.
	 *
	 * @return	true if job has mag data (buffered), false if not.
	 */
	private boolean hasMagData ()
	{
		// True when any of the three track settings is present and non-empty. Any exception counts
		// as no magnetic data.
		try {
		if ((jobVars.jobSettings.containsKey ("mag.track1.data") && !jobVars.jobSettings.get("mag.track1.data").isEmpty()) ||
				(jobVars.jobSettings.containsKey ("mag.track2.data") && !jobVars.jobSettings.get("mag.track2.data").isEmpty() ||
						(jobVars.jobSettings.containsKey ("mag.track3.data") && !jobVars.jobSettings.get("mag.track3.data").isEmpty())))
		{
			return true;
		}
		} catch (Exception e)
		{

		}
		return false;
	}
	
	/**
	 * Checks if smart card job.
	 *
	 * @return	True if smartcard job, false if not.
	 */
	private boolean hasSmartcardJob ()
	{
		// Contact must be "yes" and contactless anything but "None", both case-insensitive. A
		// missing key counts as no smart card.
		boolean result = false;
		
		/* Contact Smartcard Job ? */
		if (jobVars.jobSettings.containsKey ("smart_card.contact") && jobVars.jobSettings.get("smart_card.contact").equalsIgnoreCase("yes"))
		{
			result = true;
		}

        /* ContactLess Smartcard Job ? */
		if (jobVars.jobSettings.containsKey ("smart_card.contactless") && !jobVars.jobSettings.get("smart_card.contactless").equalsIgnoreCase("None"))
		{
			result = true;
		}
		
		return result;
	}

	/**
	 * Returns a flag indicating whether mag read error.
	 *
	 */	
	private boolean isMagReadError (CardError error) throws ConnectionException
	{
		boolean result = false;

		// 9105 is not treated as a read error, so track data returned with it is kept. processMag
		// clears that code afterwards.
		if ((error.getID () != 0) && (error.getID () != 9105))
		{
            /* mag read error! */
			result = true;
		}

		return result;
	}

	/**
	 * Checks if multi-flip is required.
	 *
	 * @return	true if multi-flip required, false if not.
	 */
	private boolean isMultiFlipRequired () 
	{
		// True only for a YMCKO ribbon whose front has overlay but no K, and whose back has only K
		// with no Y, M or C. printYMCOK then prints YMC on the front, flips, prints K on the back
		// with pause 10, flips back and prints O on the front with pause 30. The ribbon
		// description must be present.
		return (jobVars.jobSettings.get ("media_info.ribbon.description").equalsIgnoreCase("YMCKO") && (jobVars.jobImageData.frontKDataLen == 0) && (jobVars.jobImageData.frontODataLen > 0) && ((jobVars.jobImageData.backYDataLen == 0) && (jobVars.jobImageData.backMDataLen == 0) && (jobVars.jobImageData.backCDataLen == 0) && (jobVars.jobImageData.backKDataLen > 0)));
	}

	/**
	 * Loads card.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 */
	private void loadCard (CardError error) throws ConnectionException, SettingsException, ZebraCardException
	{
		/* load card */
		ZXPBase.Response response = new ZXPBase.Response ();
		zxpPrn.loadCard (response, error);

		if (error.getID () != 0)
		{
			pollErrorStatus (error);
		}
	}
	
	/**
	 * Loads contact smart card.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 */
	private void loadContactCard (CardError error) throws ConnectionException, SettingsException, ZebraCardException
	{
		/* load contact smart card */
		ZXPBase.Response response = new ZXPBase.Response ();
		zxpPrn.loadContactSmartcard (response, error);

		if (error.getID () != 0)
		{
			pollErrorStatus (error);
		}
	}

	/**
	 * Loads contactless smart card.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 */
	private void loadContactlessCard (CardError error) throws ConnectionException, SettingsException, ZebraCardException
	{
		/* load contactless smart card */
		ZXPBase.Response response = new ZXPBase.Response ();
		zxpPrn.loadContactlessSmartcard (response, error);

		if (error.getID () != 0)
		{
			pollErrorStatus (error);
		}
	}

	/**
	 * Release printer mutex and symbolic mutex
	 *
	 * @return	void
	 */
	private void mutexCleanUp ()
	{
		// Unlocks whichever mutex is still flagged, printer mutex first, and drops both references
		// so the next processJob creates new ones. Errors are ignored so the second mutex is still
		// handled.
		try
		{
			if (mutex != null)
			{
				try {
					if (getMutexLockedFlag () == 1)
					{
						mutex.unlock ();
						setMutexLockedFlag (0);
					}
				} catch (Exception e)
				{}
				
				mutex = null;
		   	}
		}
		catch (Exception ex)
		{}
		
		try
		{
			if (symMutex != null)
			{
				try {
					if (getSymMutexLockedFlag () == 1)
					{
						symMutex.unlock ();
						setSymMutexLockedFlag (0);
					}
				} catch (Exception e)
				{}
				
				symMutex = null;
			}
		}
		catch (Exception ex)
		{}
	}
	
	/**
	 * Opens the device.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 */
	private void openDevice (CardError error) throws ConnectionException, ZebraCardException
	{
		/* open ZXP printer */
		zxpPrn.open ((short)9100, false, error, false);
		Helpers.checkForError (error, new ZXPBase.Response ());
	}
	
	/**
	 * Poll printer for error status during card processing.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 */
	private void pollErrorStatus (CardError error) throws ZebraCardException, ConnectionException, SettingsException
	{
		pollErrorStatus (error, "", "", "");
	}
	
	/**
	 * Poll printer for error status during card processing.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 * @param	status	job status
	 * @param destination card destination
	 * @param cardLocation current card location
	 */
	private void pollErrorStatus (CardError error, String status, String destination, String cardLocation) throws ConnectionException, SettingsException
	{
		try {
		    // Settings are parsed once per call. A missing or non-numeric job_id or copy count
		    // surfaces as a SettingsException.
		    int jobID = Integer.parseInt(jobVars.jobSettings.get ("job_id"));
		    int copiesRequested = Integer.parseInt(jobVars.jobSettings.get ("copies_requested"));
		    int copiesCompleted = Integer.parseInt(jobVars.jobSettings.get ("copies_completed"));

		    // Leaves only when the job is cancelled or a status read reports no error. A
		    // persistent alarm keeps the thread here indefinitely.
		    while (true)
		    {
		    	/* check for job cancellation */
		    	if (checkForJobCancel (jobID))
		    	{
		    		break;
		    	}

		    	/* check printer status. basic status check */
		    	boolean readCmdResponse = readCmdResponseEx (error);

		    	// On a clean read, the caller's status, destination and location are reported with
		    	// in_progress. On an alarm, both mutexes are released while the job shows
		    	// alarm_handling, so others can use the printer during the 500 ms pause. The
		    	// mutexes are re-acquired before the next check.
		    	if (readCmdResponse)
		    	{
		    		/* no error/alarm */
					updateJobStatus (jobID, "in_progress", error.getID (), copiesCompleted, copiesRequested, status, destination, cardLocation);
		    		break;
		    	}
		    	else
		    	{
		            /* error/alarm occurred */
		    		
		            /* unlock mutex */
		    		releaseMutexes ();

		            /* update global job status info */
		    		updateJobStatus (jobID, "alarm_handling", error.getID (), copiesCompleted, copiesRequested, status, destination, cardLocation);

		            /* sleep */
		    		Sleeper.sleep (500);

		            /* lock mutex */
		    		while (!acquireMutexes ())
		    		{
		    			// Needs at least two acquireMutexes calls from the released state, so this
		    			// sleeps at least once.
		    			Sleeper.sleep (100);
		    		}

		            /* check for job cancellation */
		    		if (checkForJobCancel (jobID))
		    		{
		    			break;
		    		}
		    	}
		    } // end while
		}
	    catch (NumberFormatException ae)
	    {
		    throw new SettingsException(ae.getLocalizedMessage(), ae);
	    }
	}
	
	/**
	 * Print C (cyan) panel.
	 *
	 * @param side       Indication of card side (front or back) for panel print.
	 * @param error      ZebraCardError object to be filled upon an error.
	 */
	private void printCPanel (CardSide side, CardError error) throws IOException, ConnectionException, SettingsException,
	ZebraCardException
	{
		if ((side == CardSide.Front && jobVars.jobImageData.frontCDataLen > 0) || (side == CardSide.Back && jobVars.jobImageData.backCDataLen > 0))
		{
			/* send C panel */
			sendCommand ("GS 2 32 0 0 1024 640 ", error, false);

			/* send C panel data */ 
			if (side == CardSide.Front)
			{
				sendImageData (jobVars.jobImageData.frontCData.array (), error);
			}
			else
			{
				sendImageData (jobVars.jobImageData.backCData.array (), error);
			}

			/* make sure job is still active */
			int jobID = Integer.parseInt(jobVars.jobSettings.get ("job_id"));

			if (!checkForJobCancel (jobID))
			{
				readCmdResponse (error);

				/* make sure job is still active */				
				if (!checkForJobCancel (jobID))
				{
					/* image print */
					sendCommand ("IS 2", error, true);
				}
			}            
		}
	}

	/**
	 * Print card.
	 *
	 * @param error 			ZebraCardError object to be filled upon an error
	 */
	private void printCard (CardError error) throws IOException, ConnectionException, SettingsException, ZebraCardException
	{
		/* send imaging commands if image data exists */
		if(hasImageData())
		{
			// Ribbon names compare case-insensitively, and unlisted ribbons print nothing. Unlike
			// buildJobCommand, this requires dual_sided to be present.
			String ribbon = jobVars.jobSettings.get ("media_info.ribbon.description");
			int jobID = Integer.parseInt(jobVars.jobSettings.get ("job_id"));

			boolean dualSided = jobVars.jobSettings.get ("dual_sided").equals ("yes");

			if (ribbon.equalsIgnoreCase("YMCKO") || ribbon.equalsIgnoreCase("YMCKOK") || ribbon.equalsIgnoreCase("HALF") || ribbon.equalsIgnoreCase("HALF_YMCKOKO") || ribbon.equalsIgnoreCase("THIRD_YMCKOK"))
			{            
				/* multi-swipe */
				if (isMultiFlipRequired ())
				{
					/* print YMCOK */
					printYMCOK (jobID, error);
				}
				else
				{
					/* print YMCKO */
					printYMCKO (jobID, CardSide.Front, dualSided, error);
					
					/* flip for back print */
					if ((error.getID () == 0) && !checkForJobCancel (jobID) && dualSided)
					{
						/* flip card */
						flipCard (error);

						/* make sure the job is still active */
						if (!checkForJobCancel (jobID))
						{
							/* print back side colored panel */
							printYMCKO (jobID, CardSide.Back, dualSided, error);
						}
					}
				}
			}
			else if (ribbon.equalsIgnoreCase("MONO"))
			{
				/* print monochrome (single-swipe only) */

                /* print K front */
				if (jobVars.jobImageData.frontKDataLen > 0)
				{
					// Front K pause is 10 when a back side may follow and 30 for a single-sided
					// card. The back K always gets 30.
					long dot = 10;
					if (!dualSided)
					{
						dot = 30;
					}
					printKPanel (CardSide.Front, dot, error);						
				}

				/* flip for back K */
				if ((error.getID () == 0) && (jobVars.jobImageData.backKDataLen > 0) && dualSided)
				{
					/* flip card */
					flipCard (error);

					/* make sure the job is still active */
					if (!checkForJobCancel (jobID))
					{
						/* print K rear panel */
						printKPanel (CardSide.Back, 30, error);
					}
				}				
			}
			else if (ribbon.equalsIgnoreCase("KRO") || ribbon.equalsIgnoreCase("KDO"))
			{
                /* print with split panel */
				boolean kro = (ribbon.indexOf("KRO") != -1);

                /* print K front */
				if (jobVars.jobImageData.frontKDataLen > 0)
				{
					// KRO uses the K panel with pause 20. KDO uses the Kd panel.
					if (kro)
						printKPanel (CardSide.Front, 20, error);
					else
						printKdPanel (CardSide.Front, error);

					if ((error.getID () == 0) && (jobVars.jobImageData.frontODataLen > 0))
					{
						// The front overlay pause follows the same 10 or 30 rule. The back overlay
						// always gets 30.
						long dot = 10;
						if (!dualSided)
						{
							dot = 30;
						}

						/* print O front overlay */
						printOPanel (jobID, CardSide.Front, dot, error);
					}
				}

				// The card is flipped only for a dual-sided job with back K data. Back overlay
				// alone never causes a flip in this branch.
				if ((error.getID () == 0) && (jobVars.jobImageData.backKDataLen > 0) && dualSided)
				{
					/* flip card */
					flipCard (error);

					/* make sure the job is still active */
					if (!checkForJobCancel (jobID))
					{
						/* print K back */
						if (kro)
							printKPanel (CardSide.Back, 20, error);
						else
							printKdPanel (CardSide.Back, error);

						if ((error.getID () == 0) && (jobVars.jobImageData.backODataLen > 0))
						{
							/* print O back overlay */
							printOPanel (jobID, CardSide.Back, 30, error);
						}
					}
				}
			}
			else if (ribbon.equalsIgnoreCase("WRKR"))
			{
			    /* print K front and back (with split panel) and W inline */
				printWrKr (jobID, dualSided, error);
			}
		}
	}	

	/**
	 * Print K (black) panel.
	 *
	 * @param side       	Indication of card side (front or back) for panel print.
	 * @param pauseTime	Time to pause after panel print.
	 * @param error      	ZebraCardError object to be filled upon an error.
	 */
	private void printKPanel (CardSide side, long pauseTime, CardError error) throws IOException, ConnectionException, SettingsException, ZebraCardException
	{
		// Nothing is sent when this side has no K data. The panel is cleared, the canvas is
		// defined over the mono band, then data is sent, the response read, and the print issued
		// with pauseTime.
		if ((side == CardSide.Front && jobVars.jobImageData.frontKDataLen > 0) || (side == CardSide.Back && jobVars.jobImageData.backKDataLen > 0))
		{
			/* clear panel */
			sendCommand ("F", error, true);

			/* define canvas on unit and send mono panel data */
			long yOffset;
			int height;
			int yOffset2;

			if (side == CardSide.Front)
			{
				yOffset = jobVars.jobImageData.frontMonoStartPos;
				// height holds the end position; the canvas height sent is end minus start. Start
				// 100 and end 540 give "GS 4 32 100 0 440 640 ".
				height = jobVars.jobImageData.frontMonoEndPos;
				yOffset2 = jobVars.jobImageData.frontMonoStartPos;
			}
			else
			{
				yOffset = jobVars.jobImageData.backMonoStartPos;
				height = jobVars.jobImageData.backMonoEndPos;
				yOffset2 = jobVars.jobImageData.backMonoStartPos;
			}

			/* send mono panel */
			sendCommand (String.format("GS 4 32 %d 0 %d 640 ", yOffset, (long) (height - yOffset2)), error, false);

			/* send mono image data */
			if (side == CardSide.Front)
			{
				sendImageData (jobVars.jobImageData.frontKData.array (), error);
			}
			else
			{
				sendImageData (jobVars.jobImageData.backKData.array (), error);
			}

			/* make sure job is still active */
			int jobID = Integer.parseInt(jobVars.jobSettings.get ("job_id"));

			if (!checkForJobCancel (jobID))
			{
	            readCmdResponse (error);

				/* make sure job is still active */
				if (!checkForJobCancel (jobID))
				{
					/* mono print */
					sendCommand (String.format("I %d", pauseTime), error, true);
				}
			} 
		}
	}

	/**
	 * Print Kd (KdK) panel.
	 *
	 * @param side       Indication of card side (front or back) for panel print.
	 * @param error      ZebraCardError object to be filled upon an error.
	 */
	private void printKdPanel (CardSide side, CardError error) throws IOException, ConnectionException, SettingsException, ZebraCardException
	{
		if ((side == CardSide.Front && jobVars.jobImageData.frontKDataLen > 0) || (side == CardSide.Back && jobVars.jobImageData.backKDataLen > 0))
		{
			/* clear panel */
			sendCommand ("F", error, true);	   

			/* send mono panel */
			sendCommand ("GS 3 32 0 0 1024 640 ", error, false);

			/* send mono image data */
			if (side == CardSide.Front)
			{
				sendImageData (jobVars.jobImageData.frontKData.array (), error);
			}
			else
			{
				sendImageData (jobVars.jobImageData.backKData.array (), error);
			}

			/* make sure the job is still active */
			int jobID = Integer.parseInt(jobVars.jobSettings.get ("job_id"));

			if (!checkForJobCancel (jobID))
			{
	            readCmdResponse (error);

				/* make sure the job is still active */				
				if (!checkForJobCancel (jobID))
				{
					/* mono print */
					sendCommand ("IS 3", error, true);
				}
			}
		}
	}

	/**
	 * Print M (magenta) panel.
	 *
	 * @param jobID			Numeric identifier for the job.
	 * @param side           	Indication of card side (front or back) for panel print.
	 * @param error      		ZebraCardError object to be filled upon an error.
	 */
	private void printMPanel (int jobID, CardSide side, CardError error) throws UnsupportedEncodingException, ConnectionException, SettingsException, ZebraCardException
	{
		if ((side == CardSide.Front && jobVars.jobImageData.frontMDataLen > 0) || (side == CardSide.Back && jobVars.jobImageData.backMDataLen > 0))
		{
			/* send M panel */
			sendCommand ("GS 1 32 0 0 1024 640 ", error, false);

			/* send M data */
			if (side == CardSide.Front)
			{
				sendImageData (jobVars.jobImageData.frontMData.array (), error);
			}
			else
			{
				sendImageData (jobVars.jobImageData.backMData.array (), error);
			}

			/* make sure the job is still active */
			if (!checkForJobCancel (jobID))
			{
	            readCmdResponse (error);

				/* make sure the job is still active */				
				if (!checkForJobCancel (jobID))
				{
					/* magenta print */
					sendCommand ("IS 1", error, true);
				}
			}
		}
	}

	/**
	 * Print O (overlay) panel.
	 *
	 * @param jobID			Numeric identifier for the job.
	 * @param side      Indication of card side (front or back) for panel print.
	 * @param pauseTime	Time to pause after panel print.
	 * @param error      ZebraCardError object to be filled upon an error.
	 */
	private void printOPanel (int jobID, CardSide side, long pauseTime, CardError error) throws UnsupportedEncodingException, ConnectionException, SettingsException, ZebraCardException
	{
		if ((side == CardSide.Front && jobVars.jobImageData.frontODataLen > 0) || (side == CardSide.Back && jobVars.jobImageData.backODataLen > 0))
		{
			/* send overlay panel */
			sendCommand ("GS 5 32 0 0 1024 640 ", error, false);

			/* send overlay image data */
			if (side == CardSide.Front)
			{
				sendImageData (jobVars.jobImageData.frontOData.array (), error);
			}
			else
			{
				sendImageData (jobVars.jobImageData.backOData.array (), error);
			}

			/* make sure the job is still active */
			if (!checkForJobCancel (jobID))
			{
	            readCmdResponse (error);

				/* make sure the job is still active */				
				if (!checkForJobCancel (jobID))
				{
					/* overlay print */
					sendCommand (String.format("IV %d", pauseTime), error, true);
				}
			}
		}
	}
	/**
	 * Print WrKr image.
	 *
	 * @param jobID					Numeric identifier for the job.
	 * @param dualSided				true if dual-sided.
	 * @param error      				ZebraCardError object to be filled upon an error.
	 */
	private void printWrKr (int jobID, boolean dualSided, CardError error) throws IOException, ConnectionException, SettingsException, ZebraCardException
	{
		/* send Kd panel if necessary */
		if (jobVars.jobImageData.frontKDataLen > 0)
		{
			// White-resin sides use the Kd panel. Any other side uses the K panel with pause 20.
			// Only K data is printed for this ribbon.
			if (jobVars.jobImageData.frontMonoPrintType == PrintType.WhiteResin)
			{
				printKdPanel (CardSide.Front, error);
			}
			else
			{
				printKPanel (CardSide.Front, 20, error);
			}
		}

		if ((error.getID () == 0) && (jobVars.jobImageData.backKDataLen > 0) && dualSided)
		{
			/* flip card */
			flipCard (error);

			/* make sure the job is still active */
			if (!checkForJobCancel (jobID))
			{
				/* send Kd panel if necessary */
				if (jobVars.jobImageData.backMonoPrintType == PrintType.WhiteResin)
				{
					printKdPanel (CardSide.Back, error);
				}
				else
				{
					printKPanel (CardSide.Back, 20, error);
				}
			}
		}		
	}

	/**
	 * Print YMCKO panel.
	 *
	 * @param jobID			Numeric identifier for the job.
	 * @param side       		Indication of card side (front or back) for panel print.
	 * @param dualSided		true if dual-sided.
	 * @param error      		ZebraCardError object to be filled upon an error.
	 */
	private void printYMCKO (int jobID, CardSide side, boolean dualSided, CardError error) throws IOException, ConnectionException, SettingsException, ZebraCardException
	{
		// Pause rules: K gets 30 only on a single-sided card with no overlay on this side, else
		// 10. O gets 10 on the front of a dual-sided card, else 30.
		long dot = 10;

		/* print Y panel */
		printYPanel (jobID, side, error);

		/* make sure the job is still active */
		if (!checkForJobCancel (jobID))
		{
			/* print M panel */
			printMPanel (jobID, side, error);

			/* make sure the job is still active */
			if (!checkForJobCancel (jobID))
			{
				/* print C panel */
				printCPanel (side, error);

				/* determine length of panel pause times */
				if (!dualSided && (side != CardSide.Front || jobVars.jobImageData.frontODataLen <= 0) && (side != CardSide.Back || jobVars.jobImageData.backODataLen <= 0))
				{
					dot = 30;
				}

				/* make sure the job is still active */
				if (!checkForJobCancel (jobID))
				{
					/* print K panel */
					printKPanel (side, dot, error);

					dot = 30;
					if (dualSided)
					{
						if (side == CardSide.Front)
						{
							dot = 10;
						}
					}

					/* make sure the job is still active */
					if (!checkForJobCancel (jobID))
					{
						/* print O panel */
						printOPanel (jobID, side, dot, error);
					}                    					
				}
			}
		}		
	}

	/**
	 * Print YMCOK panel.
	 *
	 * @param jobID			Numeric identifier for the job.
	 * @param error			ZebraCardError object to be filled upon an error.
	 */	
	private void printYMCOK (int jobID, CardError error) throws IOException, ConnectionException, SettingsException, ZebraCardException
	{
		/* print Y panel */
		printYPanel (jobID, CardSide.Front, error);

		/* make sure the job is still active */
		if (!checkForJobCancel (jobID))
		{
			/* print M panel */
			printMPanel (jobID, CardSide.Front, error);

			/* make sure the job is still active */
			if (!checkForJobCancel (jobID))
			{
				/* print C panel */
				printCPanel (CardSide.Front, error);

				/* make sure the job is still active */
				if (!checkForJobCancel (jobID))
				{
					/* flip card */
					flipCard (error);

					/* make sure the job is still active */
					if (!checkForJobCancel (jobID))
					{
						/* print K panel */
						printKPanel (CardSide.Back, 10, error);

						/* make sure the job is still active */
						if (!checkForJobCancel (jobID))
						{
							/* flip card */
							flipCard (error);

							/* make sure the job is still active */
							if (!checkForJobCancel (jobID))
							{
								/* print O panel */
								printOPanel (jobID, CardSide.Front, 30, error);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Print Y panel.
	 *
	 * @param jobID			Numeric identifier for the job.
	 * @param side           	Indication of card side (front or back) for panel print.
	 * @param error      		ZebraCardError object to be filled upon an error.
	 */
	private void printYPanel (int jobID, CardSide side, CardError error) throws IOException, ConnectionException, SettingsException, ZebraCardException
	{
		// Every panel method follows the same order: GS header without CR, data ending in CR,
		// response read, then the print command. The panel number in GS and IS must agree (0
		// here). A cancel between steps can leave the data buffered but unprinted.
		if ((side == CardSide.Front && jobVars.jobImageData.frontYDataLen > 0) || (side == CardSide.Back && jobVars.jobImageData.backYDataLen > 0))
		{
			/* send Y panel */
			sendCommand ("GS 0 32 0 0 1024 640 ", error, false);

			/* send Y data */
			if (side == CardSide.Front)
			{
				sendImageData (jobVars.jobImageData.frontYData.array (), error);
			}
			else
			{
				sendImageData (jobVars.jobImageData.backYData.array (), error);
			}

			/* make sure the job is still active */
			if (!checkForJobCancel (jobID))
			{
	            readCmdResponse (error);

				/* make sure the job is still active */				
				if (!checkForJobCancel (jobID))
				{
					/* yellow print */
					sendCommand ("IS 0", error, true);
				}
			}
		}
	}

	/**
	 * Process mag data.
	 *
	 * @param dataSource 	Mag tracks to read.
	 * @param bReadOnly		Flag indicating read only job operation.
	 * @param error 			ZebraCardError object to be filled upon an error
	 */
	private void processMag (EnumSet<DataSource> dataSource, boolean bReadOnly, CardError error) 
			throws ConnectionException, SettingsException, ZebraCardException
	{

		// Supplied track data always means encoding, even for a mag_only job. Reading happens only
		// for mag_only jobs whose data_source is not None.
		if (hasMagData ()) /* process if data supplied in job */
		{
			processMagEncode (error);
		}
		else /* Read or ReadOnly job */
		{
			if ((bReadOnly) && (!dataSource.contains(DataSource.None)))
			{
				/* read-only job mode */
				processMagRead (dataSource, error);

				// 9105 after a read is not a job failure. It is cleared and replaced by a fresh
				// device status.
				if (error.getID () == 9105)
				{
					/* reset read mag error */
					error.clear ();

					/* check printer status. basic status check */
					ZXPBase.Response response = new ZXPBase.Response ();
					zxpPrn.getDeviceStatus (response, error);					
				}
			}
		}
	}

	/**
	 * Process mag encode job.
	 *
	 * @param error 			ZebraCardError object to be filled upon an error
	 */
	private void processMagEncode (CardError error) 
			throws ConnectionException, SettingsException, ZebraCardException
	{
        /* determine job status: ENCODING MAG */

		int jobID = Integer.parseInt(jobVars.jobSettings.get ("job_id"));
		int copiesRequested = Integer.parseInt(jobVars.jobSettings.get ("copies_requested"));
        int copiesCompleted = Integer.parseInt(jobVars.jobSettings.get ("copies_completed"));

        updateJobStatus (jobID, "in_progress", error.getID (), copiesCompleted, copiesRequested, "encoding", "", "");

		/* obtain mag encode job settings */
		boolean magVerify = jobVars.jobSettings.get ("mag.verify").equalsIgnoreCase("yes");
		// Enum.valueOf requires these settings to match the constant names exactly, or it throws
		// IllegalArgumentException.
		CoercivityType magCoercivity = CoercivityType.valueOf(jobVars.jobSettings.get ("mag.coercivity"));
		MagEncodingType magEncodeType = MagEncodingType.valueOf(jobVars.jobSettings.get ("mag.encoding_type"));

		/* flush mag read/write buffer */
		flushMagRWBuffers (error);

		if (!checkForJobCancel (jobID))
		{
			/* prepare mag encoder */
			setMagVerify (magVerify, error, "encoding");
			setMagCoercivity (magCoercivity, error, "encoding");
			setMagEncodeType (magEncodeType, error, "encoding");

			/* does encoder use density setting */
			if (magEncodeType != MagEncodingType.JIS)
			{
				// Track density is sent only for non-JIS encoding.
				setMagTrackDensity (TrackNumber.Track1, jobVars.jobSettings.get ("mag.track1.density"), error, "encoding");
				setMagTrackDensity (TrackNumber.Track2, jobVars.jobSettings.get ("mag.track2.density"), error, "encoding");
				setMagTrackDensity (TrackNumber.Track3, jobVars.jobSettings.get ("mag.track3.density"), error, "encoding");
			}	

			if (!checkForJobCancel (jobID))
			{
                /* buffer magnetic data */
				boolean magData1 = bufferMagData (TrackNumber.Track1, jobVars.jobSettings.get ("mag.track1.data"), error);
				boolean magData2 = bufferMagData (TrackNumber.Track2, jobVars.jobSettings.get ("mag.track2.data"), error);
				boolean magData3 = bufferMagData (TrackNumber.Track3, jobVars.jobSettings.get ("mag.track3.data"), error);

                /* encode magnetic data if present */
				if (magData1 || magData2 || magData3)
				{
					/* encode mag data */
					encodeMag (error, "encoding");

	    			/* short resting time */
					Sleeper.sleep (100);

					/* make sure job is still active */
					if (!checkForJobCancel (jobID))
					{
						updateJobStatus (jobID, "in_progress", error.getID(), copiesCompleted, copiesRequested, "", "", "");
					}
				}
			}
		}
	}

	/**
	 * Process mag read job.
	 *
	 * @param dataSource 	Mag tracks to read.
	 * @param error 			ZebraCardError object to be filled upon an error
	 */
	private void processMagRead (EnumSet<DataSource> dataSource, CardError error) 
			throws ConnectionException, SettingsException, ZebraCardException
	{
        /* determine job status: READING MAG */
		
		int jobID = Integer.parseInt(jobVars.jobSettings.get ("job_id"));
		int copiesRequested = Integer.parseInt(jobVars.jobSettings.get ("copies_requested"));
        int copiesCompleted = Integer.parseInt(jobVars.jobSettings.get ("copies_completed"));

        updateJobStatus (jobID, "in_progress", error.getID (), copiesCompleted, copiesRequested, "reading", "", "");

		/* flush mag read/write buffer ahead of mag read */
		flushMagRWBuffers (error);

		if (!checkForJobCancel (jobID))
		{
			setEjectOnReadError (0, error, "reading");

			if (!checkForJobCancel (jobID))
			{
				/* declare and initialize mag data map with selected mag tracks */
				Map<DataSource, String> readMagData = getTrackDataMap ();
				
				for (DataSource eachSrc : dataSource)
				{
					/* set data and track type */
					String data = "";
					// Track3 is always requested as track 3, whatever its getValue(). Track1 and
					// Track2 use getValue() as is.
					int iTrack = eachSrc.getValue ();
					if (eachSrc == DataSource.Track3)
					{
						iTrack = 3;						
					}

					// Each requested track is read separately. A read error stores "" for that
					// track, and the loop continues with the rest.
					data = zxpPrn.readMagTrack (Integer.toString(iTrack), new ZXPBase.Response(), error);
					if (isMagReadError (error))
					{
						/* mag read error! */
						data = "";
					}

					/* track data map */
					readMagData.put (eachSrc, data);
				}

				// The results are stored against jobID for later retrieval through zxpPrn.
				zxpPrn.setReadMagData (jobID, readMagData.get(DataSource.Track1), readMagData.get(DataSource.Track2),
						readMagData.get(DataSource.Track3));
			}
		}
	}
	
	/**
	 * Process contact/contactless smart card job.
	 *
	 * @param error 			ZebraCardError object to be filled upon an error
	 */
	private void processSmartCard (CardError error) 
			throws ConnectionException, SettingsException, IOException, ZebraCardException
	{
		// If both smart card settings are active, contactless wins because it is checked second.
		// Unlike hasSmartcardJob, both keys are read without a containsKey check.
		SmartCardType smartCardType = SmartCardType.None;
		try
		{
			if (jobVars.jobSettings.get ("smart_card.contact").equalsIgnoreCase("yes"))
			{
				smartCardType = SmartCardType.Contact;
			}
			
			if (!jobVars.jobSettings.get("smart_card.contactless").equalsIgnoreCase("None"))
			{
				smartCardType = SmartCardType.Contactless;
			}

			/* if smart card type is not None then process smart card */
			if (smartCardType != SmartCardType.None)
			{
				int jobID = Integer.parseInt(jobVars.jobSettings.get ("job_id"));
				int copiesRequested = Integer.parseInt(jobVars.jobSettings.get ("copies_requested"));
		        int copiesCompleted = Integer.parseInt(jobVars.jobSettings.get ("copies_completed"));
			
				boolean smartCardOnly = jobVars.jobSettings.get ("smartcard_only").equalsIgnoreCase("yes");

				// The destination and smartcard_only decide the final flip. A contact card is
				// flipped when the job has more than smart card work, or when the card is to be
				// held.
				CardDestination destination = CardDestination.valueOf(jobVars.jobSettings.get ("card.destination"));

				/* local variables; contact location is reported as destination, contactless as card location */
				String contactLocation = "";
				String contactlessLocation = "";
				String status = "";

				/* process smart card based on smart type */
	            switch (smartCardType)
	            {
		            case Contact: 
		            	/* load contact smartcard */
		            	if (!checkForJobCancel (jobID))
	            		{
	            			loadContactCard (error);

	            			/* make sure the job is still active */
	            			if (!checkForJobCancel (jobID))
	            			{
	            				contactLocation = "at_station";
	            			}
	            		}
		                break;

		            case Contactless:
	            		// Unlike the contact path, the contactless card is loaded without a prior
	            		// cancel check.
	            		loadContactlessCard (error);

	            		/* make sure the job is still active */
	            		if (!checkForJobCancel (jobID))
	            		{
	            			contactlessLocation = "at_station";
	            		}
		                break;
	            }

	            /* card resting at station */
        		if (!checkForJobCancel (jobID))
        		{
        			/* job status: Card at stn */
        			updateJobStatus (jobID, "in_progress", error.getID (), copiesCompleted, copiesRequested, status, contactLocation, contactlessLocation);
        			
        			/* release mutexes while waiting for the job to be resumed */
        			releaseMutexes ();
        			
        			/* wait for user to respond */
        			while (!resumeJob)
        			{
        				// Waits with both mutexes released so the printer stays usable while the
        				// card rests at the station. setJobResumeFlag from another thread ends the
        				// wait, and so does a cancel of this job.
        				Sleeper.sleep (100);
        				
        				if (checkForJobCancel (jobID))
        				{
        					resumeJob = true;
        				}
        			}
        			
        			updateJobStatus (jobID, "in_progress", error.getID (), copiesCompleted, copiesRequested, status, contactLocation, contactlessLocation);
        			
        			/* get mutex again */
        			while (!acquireMutexes ())
        			{
        				// The printer is touched again only after both mutexes are held.
        				Sleeper.sleep (100);
        			}
        			
        			/* reset resume flag */
        			resumeJob = false;
   
	            	/* make sure the job is still active */
	            	if (!checkForJobCancel (jobID))
	            	{
	            		/* reset location */
	            		contactLocation = "";
	            		// The location is cleared before unloading, so the status no longer
	            		// reports the card at the station.
	            		contactlessLocation = "";

                        /* job status: card location cleared */
		            	updateJobStatus (jobID, "in_progress", error.getID (), copiesCompleted, copiesRequested, status, contactLocation, contactlessLocation);

		            	/* unload smartcard */
	            		endSmartCard (smartCardType, error);

	            		/* make sure the job is still active */
	            		if (!checkForJobCancel (jobID))
	            		{
	            			/* smartcard only job and unload to hold for contact card */
	            			if (smartCardType == SmartCardType.Contact && (!smartCardOnly || destination == CardDestination.Hold))
	            			{
                                /* flip card */
                                flipCard (error);
                            }
	            		}
	            	}
        		}
			}
		}
		finally
		{			
			/* make sure mutex is acquired in order to restore ZXP driver to original state */
			while (!acquireMutexes ())
			{
				// Runs even when an exception escapes, so this method always returns to processJob
				// with both mutexes held. acquireMutexes returns true at once if they already are.
				Sleeper.sleep (100);
			}
		}
	}

	/**
	 * Reads command response.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 */
	private void readCmdResponse (CardError error) throws ConnectionException, SettingsException, ZebraCardException
	{
		/* get command response */
		ZXPBase.Response response = new ZXPBase.Response ();
		zxpPrn.sendE2 (response, error);

		/* poll for alarms	*/
		if (error.getID () != 0)
		{
			pollErrorStatus (error);
		}
	}	

	/**
	 * Reads command response extended.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 * @return	true if no error found, otherwise false
	 */
	private boolean readCmdResponseEx (CardError error) throws ConnectionException
	{
		boolean result = true;

		/* get command response */
		ZXPBase.Response response = new ZXPBase.Response ();
		zxpPrn.sendE2 (response, error);

		/* check for error indicators */
		if (error.getID () != 0)
		{
			result = false;
		}

		return result;
	}

	/**
	 * Release mutex and symbolic mutex
	 *
	 * @return	void
	 */
	private void releaseMutexes ()
	{
		// Releases in reverse order of acquisition: printer mutex first, then symbolic. Each
		// unlock has its own try, so a failure on the first still lets the second run. A flag
		// stays at 1 when its unlock throws, so a later acquireMutexes will not lock that mutex
		// again.
		try
		{
			if (getMutexLockedFlag () == 1)
			{
				mutex.unlock ();
				setMutexLockedFlag (0);
			}
		}
		catch (Exception ex)
		{}
		
		try
		{
			if (getSymMutexLockedFlag () == 1)
			{
				symMutex.unlock ();
				setSymMutexLockedFlag (0);
			}
		}
		catch (Exception ex)
		{}
	}

	/**
	 * Sends command to printer.
	 *
	 * @param command	command to be sent to printer.
	 * @param error ZebraCardError object to be filled upon an error
	 * @param bRES	indicates if a carriage return should be appended to command.
	 */
	private void sendCommand (String command, CardError error, boolean bRES)  throws ConnectionException, SettingsException, ZebraCardException
	{
		String str = "";

		if (bRES) 
		{
			// Every command starts with ESC. bRES adds a trailing CR. Panel headers pass false
			// because their image data supplies the CR.
			str = String.format ("\u001B%s\r", command);
		}
		else
		{
			str = String.format ("\u001B%s", command);
		}

		/* send data */
		try
		{
		    // ISO-8859-1 maps each char to exactly one byte, so str.length() equals the byte count
		    // handed to writeData.
		    zxpPrn.writeData (str.getBytes("ISO-8859-1"), str.length(), error);
		}
	    catch (UnsupportedEncodingException uee)
	    {
		    throw new SettingsException(uee.getLocalizedMessage(), uee);
	    }


		Helpers.checkForError (error, new ZXPBase.Response ());
	}

	/**
	 * Send the half panel offset commands.
	 *
	 * @param ribbon				ribbon type.
	 * @param offsetFront			front side side offset commands.
	 * @param offsetBack			back side offset command.
	 * @param error 				ZebraCardError object to be filled upon an error
	 */
	private void sendHalfPanelCommand (String ribbon, String offsetFront, String offsetBack, CardError error) throws ConnectionException, ZebraCardException
	{
		if (hasImageData())
		{
			// Offsets are sent only with image data, and only for ribbons whose name contains HALF
			// or THIRD (case-sensitive).
			if (ribbon.contains("HALF") || ribbon.contains("THIRD"))
			{
				/* send commands for half panel offsets */
				ZXPBase.Response response = new ZXPBase.Response ();
				zxpPrn.setHalfPanelOffset (offsetFront, offsetBack, response, error);
				Helpers.checkForError (error, new ZXPBase.Response ());
			}
		}
	}

	/**
	 * Sends image (or mag) data to printer.
	 *
	 * @param data	data to be buffered to printer.
	 * @param error ZebraCardError object to be filled upon an error
	 */
	private void sendImageData (byte[] data, CardError error) 
			throws ConnectionException, ZebraCardException
	{
		/* append with CR */
		byte[] image = new byte[data.length + 1];
		// The carriage return ends the data block. It terminates the GS header that the panel
		// methods send without one.
		System.arraycopy (data, 0, image, 0, data.length);
		image[data.length] = (byte) 0x0D;

		/* break image into 4K chunks and send to printer */
		int CHUNK_SIZE = 4096;
		// Data goes out in 4096-byte chunks. For example, 10000 bytes of data become 10001 bytes
		// with the CR, sent as 4096, 4096 and 1809. Empty data still sends one byte, the CR.
		int transLen = image.length;
		int index = 0;

		while (transLen > 0)
		{
			// A full 4096-byte buffer is allocated each pass, but writeData is told to send only
			// CHUNK_SIZE bytes of it.
			byte[] imageBlock = new byte[CHUNK_SIZE];

			if (transLen >= CHUNK_SIZE)
			{
				// The offset index * CHUNK_SIZE stays correct because CHUNK_SIZE shrinks only for
				// the final, short chunk, after which the loop ends.
				System.arraycopy (image, index * CHUNK_SIZE, imageBlock, 0, CHUNK_SIZE);
			}
			else
			{
				System.arraycopy (image, index * CHUNK_SIZE, imageBlock, 0, transLen);
				CHUNK_SIZE = transLen;
			}

			/* increment index */
			index++;

			/* send chunk to printer */
			zxpPrn.writeData (imageBlock, CHUNK_SIZE, error);

			/* check error */
			Helpers.checkForError (error, new ZXPBase.Response ());

			/* reduce remaining length to be sent */
			transLen -= CHUNK_SIZE;
		}
	}

	/**
	 * Send initial job commands to printer (JOB).
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 */
	private void sendJobInitCommands (CardError error) 
		throws ConnectionException, SettingsException, ZebraCardException
	{
		/* get job command */
		String jobCommand = buildJobCommand ();
		if (!jobCommand.isEmpty())
		{
			/* send JOB command */
			sendCommand (jobCommand, error, true);
		}
	}
	
	/**
	 * Sends MASTER command.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 */
	private void sendMasterCommand (CardError error) 
		throws ConnectionException, SettingsException, ZebraCardException
	{
		sendCommand ("MASTER", error, true);
	}

	/**
	 * Send monochrome size command.
	 *
	 * @param ribbon				Ribbon type.
	 * @param printType			Print type to determine mono size.
	 * @param error 				ZebraCardError object to be filled upon an error
	 */
	private void sendMonoSizeCommand (String ribbon, PrintType printType, CardError error) throws ConnectionException
	{
		if (hasImageData())
		{
            if (ribbon.compareToIgnoreCase("MONO") == 0)
            {
		        // Only MONO ribbons with image data get a size: "1" for MonoKHigh and
		        // MonoWhiteHigh, "0" for every other print type.
		        String monoSize = "0";
		        switch (printType)
		        {
		        case MonoKHigh:
		        case MonoWhiteHigh:
		            monoSize = "1";
		            break;
		        default:
		            break;
		        }

		        /* send monochrome size command */
		        ZXPBase.Response response = new ZXPBase.Response ();
		        zxpPrn.setMonoSize (monoSize, response, error);				
            }
		}
	}

	/**
	 * Sends the print optimization job command if the job setting exists.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 */
	private void sendPrintOptimizationCommand (CardError error) throws ConnectionException, ZebraCardException
	{
		/* check if print optimization job setting exists */
		if (jobVars.jobSettings.containsKey ("image.print_optimization"))
		{
			String printOptMode = jobVars.jobSettings.get ("image.print_optimization");
			 
			/* check to see if there is a difference between printer setting and job setting */
			ZXPBase.Response response = new ZXPBase.Response ();
			String printerPrintOptSetting = zxpPrn.getPrintOptimizationMode (response, error);
			// The mode is written only when it differs, ignoring case, from the printer's current
			// mode.
			if (printerPrintOptSetting.equalsIgnoreCase(printOptMode) == false)
			{
                /* send print optimization command */
				zxpPrn.setPrintOptimizationMode (printOptMode, response, error);				
			}
		}		
	}
	
	
	/**
	 * Sends ATM mode.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 */
	private void setATMMode (CardError error) throws NumberFormatException, SettingsException, ConnectionException, ZebraCardException
	{
		/* get ATM setting */
		ATMMode atmMode = ATMMode.fromInteger(Integer.parseInt(((ZxpSettings) settings).getSettingById ("card.atm_mode", error).getValue ()));

		/* get card source from job settings */
		CardSource cardSource = CardSource.fromString(jobVars.jobSettings.get ("card.source"));

		/* send ATM mode commands */
		if ((cardSource == CardSource.ATM && atmMode.getValue () != 1) ||
				(cardSource == CardSource.Feeder && atmMode.getValue () != 0) ||
				(cardSource == CardSource.AutoDetect && atmMode.getValue () != 2))
		{
			// Reached only when the printer's card.atm_mode disagrees with the job's source: ATM
			// expects 1, Feeder 0, AutoDetect 2. Any other source sends nothing.
			ZXPBase.Response response = new ZXPBase.Response ();
			if (cardSource == CardSource.ATM)
			{
				zxpPrn.setATMFeedMode(Integer.toString(ATMMode.ATM.getValue ()), response, error);
			}
			else if (cardSource == CardSource.Feeder)
			{
				zxpPrn.setATMFeedMode(Integer.toString(ATMMode.Feeder.getValue ()), response, error);
			}
			else if (cardSource == CardSource.AutoDetect)
			{
				zxpPrn.setATMFeedMode(Integer.toString(ATMMode.Auto.getValue ()), response, error);
			}
			Helpers.checkForError (error, new ZXPBase.Response ());
		}		
	}

	// *************** Job Control Apis ******************************************
	
	/**
	 * Sets the active job identifier.
	 *
	 * @param activeJobID	Numeric identifier for job.	 
	 */
	private void setActiveJob (int activeJobID)
	{
		this.activeJobID.set (activeJobID);
	}
	
	/**
	 * Sets eject on read/write error.
	 *
	 * @param flag 	Flag indicating whether to set eject on read/write error
	 * @param error ZebraCardError object to be filled upon an error
	 * @param status	job status
	 */
	private void setEjectOnReadError (int flag, CardError error, String status) throws ConnectionException, SettingsException, ZebraCardException
	{
		/* send eject on mag read error command */
		ZXPBase.Response response = new ZXPBase.Response ();
		zxpPrn.setMagEreMode (Integer.toString(flag), response, error);

		if (error.getID () != 0)
		{
			/* poll for error */
			pollErrorStatus (error, status, "", "");
		}
	}
	
	/**
	 * Sets magnetic encoder (LoCo/HiCo) coercivity.
	 *
	 * @param magCoercivity Magnetic coercivity level.
	 * @param error ZebraCardError object to be filled upon an error
	 * @param	status	job status
	 */
	private void setMagCoercivity (CoercivityType magCoercivity, CardError error, String status) throws ConnectionException, SettingsException, ZebraCardException
	{
		/* coercivity arg. zero (0) == LoCo; anything else == HiCo */
		String args = "";
		if (magCoercivity == CoercivityType.Low)
		{
			args = "0";
		}
		else
		{
			args = "1";
		}

		/* send coercivity command */
		ZXPBase.Response response = new ZXPBase.Response ();
		zxpPrn.setMagCoercivity (args, response, error);

		if (error.getID () != 0)
		{
			/* poll for error */
			pollErrorStatus (error, status, "", "");
		}
	}

	/**
	 * Sets magnetic encoding type.
	 *
	 * @param encode Magnetic encoding type.
	 * @param error ZebraCardError object to be filled upon an error
	 * @param	status	job status
	 */
	private void setMagEncodeType (MagEncodingType encode, CardError error, String status) throws ConnectionException, SettingsException, ZebraCardException
	{
		/* encoding type arg. zero (0) == JIS; anything else == "1" */
		String args = "";
		if (encode == MagEncodingType.JIS)
		{
			args = "0";
		}
		else
		{
			args = "1";
		}

		/* send encoding type command */
		ZXPBase.Response response = new ZXPBase.Response ();
		zxpPrn.setMagEncodeType (args, response, error);

		if (error.getID () != 0)
		{
			/* poll for error */
			pollErrorStatus (error, status, "", "");
		}
	}
	
	/**
	 * Sets the track density associated with specified track number. 
	 * 
	 * @param track Card track number
	 * @param density - Density value.
	 * @param error ZebraCardError object to be filled upon an error
	 * @param	status	job status
	 */
	private void setMagTrackDensity (TrackNumber track, String density, CardError error, String status) throws ConnectionException,
			SettingsException, ZebraCardException
	{
		/* define track density */
		ZXPBase.Response response = new ZXPBase.Response ();
		zxpPrn.setMagTrackDensity (track, density, response, error);

		if (error.getID () != 0)
		{
			/* poll for error */
			pollErrorStatus (error, status, "", "");
		}
	}
	
	/**
	 * Sets magnetic encoder verify mode.
	 *
	 * @param verify flag indicating if verifier should be on or not
	 * @param error ZebraCardError object to be filled upon an error
	 * @param	status	job status
	 */
	private void setMagVerify (boolean verify, CardError error, String status) throws ConnectionException, SettingsException, ZebraCardException
	{
		String args = !verify ? "0" : "1";

		/* send verify command */
		ZXPBase.Response response = new ZXPBase.Response ();
		zxpPrn.setMagVerify (args, response, error);

		if (error.getID () != 0)
		{
			/* poll for error */
			pollErrorStatus (error, status, "", "");
		}

	}

	/**
	 * Sets the flag indicating that mutex has been locked.
	 *
	 * @param iLocked	 flag indicating that mutex has been locked.
	 */
	private void setMutexLockedFlag (int iLocked)
	{
		this.mutexLocked.set (iLocked);
	}
	
	/**
	 * Sets the atomic integer representing the stop job thread.
	 *
	 * @param threadStop	Atomic integer representing stop job thread.
	 */
	private void setStopJobThreadFlag (int threadStop)
	{
		this.stopThread.set (threadStop);
	}
	
	/**
	 * Sets the flag indicating that symbolic mutex has been locked.
	 *
	 * @param iLocked	 flag indicating that symbolic mutex has been locked.
	 */
	private void setSymMutexLockedFlag (int iLocked)
	{
		this.symLocked.set (iLocked);
	}
	
	/**
	 * Synch card.
	 *
	 * @param error ZebraCardError object to be filled upon an error
	 * @param   status  card location
	 */
	private void synchCard (CardError error, String status) throws ConnectionException, SettingsException, ZebraCardException
	{
		/* synch card */
		ZXPBase.Response response = new ZXPBase.Response ();
		zxpPrn.synchCard (response, error);

		if (error.getID () != 0)
		{
			/* poll for error */
			pollErrorStatus (error, "", "", status);
		}
	}
	
	/**
	 * Unload contact smart card.
	 *
	 * @param error ZebraCardError object to be filled upon an error.
	 * @param status Card destination.
	 */
	private void unloadContactCard (CardError error, String status) throws ConnectionException, SettingsException, ZebraCardException
	{
		/* unload smart card */
		ZXPBase.Response response = new ZXPBase.Response ();
		zxpPrn.unloadContactSmartcard (response, error);

		if (error.getID () != 0)
		{
			/* poll for error */
			pollErrorStatus (error, "", status, "");
		}
	}
	
	/**
	 * Updates the job status for the specified job identifier.
	 *
	 * @param ID	Numeric job identifier.
	 * @param status  Current job status.
	 * @param errorID	Current job error indicator .
	 * @param copiesCompleted Current number of completed print copies.
	 * @param copiesRequested Total number of requested print copies.
	 * @param info1  Status module's miscellaneous information string.
	 * @param info2 Destination for a card.
	 * @param  info3 	 Card location.
	 */
	private void updateJobStatus (int ID, String status, int errorID, int copiesCompleted, int copiesRequested, String info1, String info2 , String info3) 
			throws ConnectionException
	{
		// Every status write is serialised through one mutex with a fixed name, shared by all
		// connections. The unlock runs even if setJobStatus throws. A local CardError is used, so
		// a failed status write never touches the job's own error.
		Mutex mutexJobStatus = new Mutex ("Global_ZXP3-AtomicOperation-UpdateJobStatus");
		try {
			mutexJobStatus.lock ();
			/* update job status */
			CardError error = new CardError ();
			zxpPrn.setJobStatus (ID, status, errorID, copiesCompleted, copiesRequested, info1, info2, info3, error);
		} finally {
			mutexJobStatus.unlock ();
		}

	}
	
	/**
	 * Wait for pending jobs.
	 */
	private void waitForPendingJob()
	{
	    // Returns only once a job is loaded into jobVars or the stop flag is set. Any exception is
	    // printed and the loop carries on.
	    while (true)
	    {
		    try
	    	{
    			/* last job pointer checked to allow re-processing last job in job queue */
    			int lastJobID = lastJobVars.jobSettings.size() == 0 ? 0 :
    				Integer.parseInt(lastJobVars.jobSettings.get ("job_id"));

    			/* if there are pending jobs choose the oldest one */
    			if (!CheckJobQueueEmpty ())
    			{
    				/* determine if rePrint flag is set */
    				if (reprintJob && lastJobID > 0)
    				{
    					/* reset rePrint flag */
    					reprintJob = false;

    					// With jobs queued and a reprint pending, the last job runs ahead of the
    					// queue and the queue is left untouched. A reprint is honoured only while
    					// the last job's job_id is above 0.
    					if (jobVars != null)
    					{
    						jobVars.resetJobVars();
    					}
    					else
    					{
    						this.jobVars = new ZxpJobVariables();
    					}
    					
    					/* choose most recently processed job for reprint */
    					this.jobVars = lastJobVars.clone();
    					this.jobVars.jobImageData = lastJobVars.jobImageData.clone();
                        this.jobVars.jobSettings = zxpPrn.copyJobSettingsMap(lastJobVars.jobSettings);
    				}
    				else
    				{
    					if (jobVars != null)
    					{
    						jobVars.resetJobVars();
    					}
    					else
    					{
    						this.jobVars = new ZxpJobVariables();
    					}
        				
    					/* choose job from job queue */
    					ZxpJobVariables localJobVars;
    					synchronized (this)
    					{
    						localJobVars = this.jobQueue.poll();
    					}
    					// Otherwise the oldest queued entry is taken (FIFO).
    					this.jobVars = localJobVars.clone();
                        this.jobVars.jobImageData = localJobVars.jobImageData.clone();
                        this.jobVars.jobSettings = zxpPrn.copyJobSettingsMap(localJobVars.jobSettings);
    				}
					break;
    			}
    			else
    			{
                    /* if there is no pending job detected then reprint flag set? */
    				if (reprintJob && lastJobID > 0)
    				{
    					/* reset rePrint flag */
    					reprintJob = false;
    					
    					/* re-queue job and update status */
    					AddToJobQueue (lastJobVars);
    					// With an empty queue, lastJobVars itself is queued and reported as
    					// processing with 0 copies. The next pass takes it through the queued-job
    					// branch.
    					updateJobStatus (lastJobID, "processing", 0, 0, Integer.parseInt(lastJobVars.jobSettings.get ("copies_requested")),"", "", "");
    				}

    				/* if there are no pending jobs then sleep */
    				if (getStopJobThreadFlag() == 1)
    				{
	                    /* job thread stopped */
    					break;
    				}
    				else
    				{
		                /* wait 100ms and go back to check status */
    			        Sleeper.sleep (100);
    				}
    			}
	    	}
	    	catch (Exception ex)
	    	{
	    		System.out.println(ex.getLocalizedMessage());
	    	}
    	}
	}

	/**
	 * Adds a job to the pending job queue and marks it as being processed by the printer.
	 *
	 *
	 * @return Always false.
	 */
	public synchronized boolean addJobToQueue (int addJobID)
	{
		// Only ids present in zxpPrn.jobVarMap are queued. The entry object from the map itself is
		// queued and reported as processing with 0 copies completed. Unknown ids and any exception
		// are silently ignored.
		boolean result = false;
		
		try
		{
			/* check if the job queue has a valid job ID. if so, setup job for processing */ 
			if (zxpPrn.jobVarMap.containsKey(addJobID))
			{
				ZxpJobVariables entryData = (ZxpJobVariables) zxpPrn.jobVarMap.get(addJobID);

				if (this.jobQueue.offer(entryData) == true)
				{
					updateJobStatus (addJobID, "processing", 0, 0, Integer.parseInt(entryData.jobSettings.get ("copies_requested")), "", "", "");
				}
			}
		}
		catch (Exception ex)
		{}
		
		return result;
	}

	/**
	 * Returns active job identifier.
	 *
	 * @return	Active job identifier.
	 */	
	public int getActiveJob ()
	{
		return this.activeJobID.get ();
	}
	
	/**
	 * Returns number of pending jobs.
	 *
	 * @return	Number of pending jobs.
	 */
	public synchronized int getPendingJobCount ()
	{
		return (this.jobQueue.size ());
	}
	
	/**
	 * Process pre-feed non-print job.
	 * 
	 * @param error ZebraCardError object to be filled upon an error.
	 */
	protected void handlePrefeedForNonPrintJob(CardError error) throws ConnectionException, SettingsException, ZebraCardException
	{
		CardDestination cardDestination = CardDestination.valueOf(jobVars.jobSettings.get ("card.destination"));
		boolean magOnly = jobVars.jobSettings.get ("mag_only").equalsIgnoreCase("yes");
		boolean smartCardOnly = jobVars.jobSettings.get ("smartcard_only").equalsIgnoreCase("yes");

		EnumSet<DataSource> dataSource = getDataSource ();
		
		// Only mag-only or smart-card-only jobs that eject qualify. With card.prefeed_mode 1, the
		// next card is loaded right away. A non-numeric mode becomes a SettingsException.
		if (((magOnly) || (magOnly && (!dataSource.contains(DataSource.None))) || (smartCardOnly)) && (cardDestination == CardDestination.Eject))
		{
            /* check for prefeed */
			String prefeedMode = ((ZxpSettings) settings).getSettingById ("card.prefeed_mode", error).getValue ();

			try
			{
				if (Integer.parseInt(prefeedMode) == 1)
				{
	                /* open device */
					if (!zxpPrn.isOpen ())
					{
						openDevice (error);
					}

					/* pre-feed card */
					ZXPBase.Response response = new ZXPBase.Response ();
					zxpPrn.loadCard (response, error);
				}
			}
		    catch (NumberFormatException ae)
		    {
			    throw new SettingsException(ae.getLocalizedMessage(), ae);
		    }
		}
	}

	/**
	 * Determines the final status of a cancelled job; on retry the job is kept for reprocessing.
	 *
	 * @param error ZebraCardError object to be cleared on retry.
	 * @param status true if the job was cancelled by the user.
	 * @return	Job status string.
	 */
	protected String processCanceledJob (CardError error, boolean status)
	{
	    // With status true the result is cancelled_by_user, otherwise cancelled_by_error. Without
	    // a retry, lastJobVars' job_id is set to 0, so neither reprintLastJob nor
	    // waitForPendingJob reruns it. With a retry, the error is cleared, copies_completed
	    // restarts at 0 and the current job becomes the last job, which processJob reruns through
	    // reprintJob.
	    String localJobStatus = "";

	    /* if user canceled do not retry or reprint the job */
		if (!retryJob)
		{
			if (status)
			{
				localJobStatus = "cancelled_by_user";
			}
			else
			{
				localJobStatus = "cancelled_by_error";
			}

			lastJobVars.jobSettings.put ("job_id", "0");
	    }
	    else
	    {
	    	/* if retry then clear error, reset number of completed copies, update
	    	 * last job settings so that job can be re-inserted to "processing" queue
	    	 */
	    	error.clear ();
	    	jobVars.jobSettings.put ("copies_completed", "0");
	    	localJobStatus = "processing";

	    	if (lastJobVars != null)
	    	{
	    		lastJobVars.resetJobVars();
	    	}
	    	else
	    	{
	    		this.lastJobVars = new ZxpJobVariables();
	    	}

	    	this.lastJobVars = jobVars.clone();
			this.lastJobVars.jobImageData = jobVars.jobImageData.clone();
			this.lastJobVars.jobSettings = zxpPrn.copyJobSettingsMap(jobVars.jobSettings);
	    }

	    return localJobStatus;
	}

	/**
	 * Process print jobs through ZXP printer.
	 *
	 * @throws Exception
	 */
	void processJob () throws Exception
	{
	    /* reset thread flag to signal thread running */
		setStopJobThreadFlag(0);

		// Set here, on the worker thread, and cleared as the last step. startJobThread checks it,
		// and stopJobThread polls it.
		threadRunning = true;

		/* get symbolic name for mutex */
		if (symMutex == null)
		{
		    // The mutexes are created once and reused across runs. mutexCleanUp nulls them, so a
		    // restart builds new ones. The symbolic name uses the full connection string; the
		    // printer mutex uses the simple connection name.
		    symMutex = new Mutex ("Global_ZXP3-Mutex-" + zxpPrn.getConnection ().toString());
		}
		
		/* get mutex */
		if (mutex == null)
		{
			mutex = new Mutex ("Global_ZXP3-AtomicOperation-" + zxpPrn.getConnection ().getSimpleConnectionName());
		}

		/* set mutex locked flags */
		setMutexLockedFlag (0);
		// Both flags start at 0, which is the state acquireMutexes' two-call sequence begins from.
		setSymMutexLockedFlag (0);

	    /* allocate local variables */
		CardError error = null;
		
		/* loop indefinitely */
		while (true)
		{
            /* exit thread request? */
			if (getStopJobThreadFlag() == 1)
			{
				/* exit thread */
				break;
			}

            /* wait for pending jobs */
			waitForPendingJob();
			
			/* thread sleep may be ended due to stop flag being set */
			if (getStopJobThreadFlag() == 1)
			{
				/* exit thread */
				break;
			}

			/* job is going to be processed by thread */			
			int jobID = Integer.parseInt(jobVars.jobSettings.get ("job_id"));
			// Published so setJobCancelFlag can wait on it. The finally below resets it to 0.
			setActiveJob (jobID);

			/* reset error, job status flag */
			error = new CardError ();			
			String sJobStatusFinal = "";

			/* copy counters, also reported when the job fails */
			int copiesRequested = 0;
			// Declared outside the try so both catch blocks can report the counts reached before a
			// failure.
			int copiesCompleted = 0;

			// Whatever happens, the finally resets the active job to 0, which releases
			// setJobCancelFlag waiters. It also closes the device stream, releases both mutexes
			// and returns cancelActionID to -1 after every processed job.
			try
			{
				/* wait until the mutexes are acquired */
				while (!acquireMutexes ())
				{
					/* wait before attempting to get mutex again */
					Sleeper.sleep (100);							
				}

				/* obtain job settings */		
				String ribbon = jobVars.jobSettings.get ("media_info.ribbon.description");

				/* obtain half panel offset values */
				String offsetFront = jobVars.jobSettings.get ("offset_front");
				String offsetBack = jobVars.jobSettings.get ("offset_back");
				
				// Jobs without a print_type setting default to Color.
				PrintType printType = PrintType.Color;
				if (jobVars.jobSettings.containsKey ("print_type"))
				{
					printType = PrintType.valueOf(jobVars.jobSettings.get ("print_type"));
				}

				CardSource cardSource = CardSource.fromString(jobVars.jobSettings.get ("card.source"));
				CardDestination cardDestination = CardDestination.valueOf(jobVars.jobSettings.get ("card.destination"));

				boolean bDeleteAfter = jobVars.jobSettings.get ("delete_after").equalsIgnoreCase("yes");

				// mag_only selects a read-only magnetic job. processMag uses it only when the job
				// supplies no track data.
				boolean bReadOnly = jobVars.jobSettings.get ("mag_only").equalsIgnoreCase("yes");
				copiesRequested = Integer.parseInt(jobVars.jobSettings.get ("copies_requested"));
				copiesCompleted = Integer.parseInt(jobVars.jobSettings.get ("copies_completed"));

				boolean iCanceled = false;
				// A job already cancelled here is only reported as cancelled_by_user; the printer
				// is not opened.
				boolean jobError = false;

				EnumSet<DataSource> dataSource = getDataSource ();

				/* determine if job canceled Y/N */
				iCanceled = checkForJobCancel (jobID);				
				
				if (!iCanceled)
				{
					/* process print copies; the first copy is always processed */
					do
					{
						/* reset error */
						error.clear ();

						/* determine if job canceled Y/N */
						iCanceled = checkForJobCancel (jobID);

						if (iCanceled)
						{
							/* do not process further */
							break;
						}

						/* job status: PROCESSING; in progress status. */
						updateJobStatus (jobID, "in_progress", error.getID (), copiesCompleted, copiesRequested, "", "", "");

						/* determine if job canceled Y/N */
						iCanceled = checkForJobCancel (jobID);

						if (iCanceled)
						{
							/* do not process further */
							break;
						}

						/* open device */
						openDevice (error);

						/* check printer status. basic status check */
						checkDeviceStatus (error);

						/* check error */
						if (error.getID () != 0)
						{
							/* do not process further */
							break;
						}

						/* determine mono size (M | H) */
						sendMonoSizeCommand (ribbon, printType, error);

						/* determine if job canceled Y/N */
						iCanceled = checkForJobCancel (jobID);

						/* check error */
						if (iCanceled || (error.getID () != 0))
						{
							/* do not process further */
							break;
						}

						/* check print optimization mode supported/setting changed? */
						sendPrintOptimizationCommand (error);

						/* determine if job canceled Y/N */
						iCanceled = checkForJobCancel (jobID);

						/* check error */
						if (iCanceled || (error.getID () != 0))
						{
							/* do not process further */
							break;
						}

						/* check if smartcard job exists */
						boolean existSmartCardJob = hasSmartcardJob ();

						// External sources get the ATM feed mode and an explicit loadCard. For a
						// smart card job, the card is loaded and the smart card work done before
						// the JOB command; otherwise JOB precedes the load. An internal source
						// skips the ATM mode and loadCard.
						if (cardSource !=  CardSource.Internal)
						{
							/* send ATM mode command */
							setATMMode (error);

							/* determine if job canceled Y/N */
							iCanceled = checkForJobCancel (jobID);

							/* check error */
							if (iCanceled || (error.getID () != 0))
							{
								/* do not process further */
								break;
							}

							/* send MASTER command*/
							sendMasterCommand (error);

							/* smartcard job by presence of smart data */
							if (existSmartCardJob)
							{
								/* load card */
								loadCard (error);

								/* determine if job canceled Y/N */
								iCanceled = checkForJobCancel (jobID);

								/* check error */
								if (iCanceled || (error.getID () != 0))
								{
									/* do not process further */
									break;
								}

								/* process contact/contactless smart card job */
								processSmartCard (error);

								/* determine if job canceled Y/N */
								iCanceled = checkForJobCancel (jobID);

								/* check error */
								if (iCanceled || (error.getID () != 0))
								{
									/* do not process further */		    								
									break;
								}
							}

							/* send INITIAL job command(s) */
							sendJobInitCommands (error);

							/* send half panel offset commands */
							sendHalfPanelCommand (ribbon, offsetFront, offsetBack, error);

							/* load media for processing if no smartcard job */
							if (!existSmartCardJob)
							{
								/* load card */
								loadCard (error);

								/* determine if job canceled Y/N */
								iCanceled = checkForJobCancel (jobID);

								/* check error */
								if (iCanceled || (error.getID () != 0))
								{
									/* do not process further */		    								
									break;
								}
							}

							/* ready for mag, image data */
							updateJobStatus (jobID, "in_progress", error.getID (), copiesCompleted, copiesRequested, "", "", "");
						}
						else
						{
							/* internal card source */

							/* send MASTER command */
							sendMasterCommand (error);

							/* smartcard job by presence of smart data */
							if (existSmartCardJob)
							{
								/* process contact/contactless smart card job */
								processSmartCard (error);

								/* determine if job canceled Y/N */
								iCanceled = checkForJobCancel (jobID);

								/* check error */
								if (iCanceled || (error.getID () != 0))
								{
									/* do not process further */		    								
									break;
								}
							}

							/* send JOB command(s) */
							sendJobInitCommands (error);

							/* send half panel offset commands */
							sendHalfPanelCommand (ribbon, offsetFront, offsetBack, error);
						}

						/* determine if job canceled Y/N */
						iCanceled = checkForJobCancel (jobID);

						/* check error */
						if  (iCanceled || (error.getID () != 0))
						{
							/* do not process further */		    								
							break;
						}

						/* check for mag I/O. read/encode/read-only */
						processMag (dataSource, bReadOnly, error);

						/* determine if job canceled Y/N */
						iCanceled = checkForJobCancel (jobID);

						/* check error */
						if (iCanceled || (error.getID () != 0))
						{
							/* do not process further */		    								
							break;
						}

						/* check for print data */
						printCard (error);

						/* determine if job canceled Y/N */
						iCanceled = checkForJobCancel (jobID);

						/* check error */
						if (iCanceled || (error.getID () != 0))
						{
							/* do not process further */		    								
							break;
						}

						/* poll for alarms */
						pollErrorStatus (error);	

						/* determine if job canceled Y/N */
						iCanceled = checkForJobCancel (jobID);

						/* check error */
						if (iCanceled || (error.getID () != 0))
						{
							/* do not process further */		    								
							break;
						}

						/* determine card destination */
						switch (cardDestination)
						{
							// Hold leaves the card in the printer after a synch. An alarm that
							// survives polling marks the job as failed.
							case Hold:															
								/* synch card */
								ZXPBase.Response response = new ZXPBase.Response ();
								zxpPrn.synchCard (response, error);

								/* check error */
								if (error.getID () == 0)
								{
									/* information status; in progress */
									updateJobStatus (jobID, "in_progress", error.getID (), copiesCompleted, copiesRequested, "", "", "");
								}
								else
								{
									/* poll for alarms */
									pollErrorStatus (error);

									/* determine if job canceled Y/N */
									iCanceled = checkForJobCancel (jobID);

									/* mark job as error if the alarm remains */
									if (!iCanceled && (error.getID () != 0))
									{
										jobError = true;
									}
								}
								break;

							// Every other destination ejects. For an ATM source, error 7039 counts
							// as success. Only 7025 and 7039 are polled as alarms; any other eject
							// error is discarded and the copy counts as ejected.
							default:
								/* eject card (update job status) */
								updateJobStatus (jobID, "ejecting_eject", error.getID (), copiesCompleted, copiesRequested, "", "", "");

								/* eject media */
								ejectCard (error);

								/* handle special ATM only error */
								if ((cardSource == CardSource.ATM) && (error.getID () == 7039))
								{
									/* translate error to success */
									error.clear ();																
								}

								/* check error */
								if ((error.getID () == 7025) || (error.getID () == 7039))
								{
									/* poll for alarms */
									pollErrorStatus (error);
									
									/* determine if job canceled Y/N */
									iCanceled = checkForJobCancel (jobID);

									/* mark job as error if the alarm remains */
									if (!iCanceled && (error.getID () != 0))
									{
										jobError = true;
									}
								}
								else
								{
								    /* ignore error; set ejecting eject */ 
									error.clear ();
									updateJobStatus (jobID, "ejecting_eject", error.getID (), copiesCompleted, copiesRequested, "", "", "");
								}
								break;
						}

						/* close device */
						zxpPrn.closeDeviceStream ();

	                    /* update job status */
						jobVars.jobSettings.put ("copies_completed", Integer.toString(++copiesCompleted)); 
					}
					while (copiesCompleted < copiesRequested);

					// Reached after the last copy or at the first break. copies_completed in
					// jobVars advanced after each finished copy: with 3 requested and a failure
					// during the second copy, it stays at 1. Because of the do-while, one copy
					// runs even when copies_completed already meets copies_requested.
					if (error.getID () == 0 && !iCanceled && !jobError)
					{
	                    /* 0 success */	
						handlePrefeedForNonPrintJob(error);

						if (!bDeleteAfter)
						{
							// Only jobs without delete_after are kept for reprint. Otherwise
							// job_id 0 marks that no job can be reprinted.
							storeLastJob(jobID, bDeleteAfter); 
						}
						else
						{
							lastJobVars.jobSettings.put ("job_id", "0");
						}

						/* handle special ATM only error */
						if ((cardSource == CardSource.ATM) && (error.getID () == 7039))
						{
							/* translate error to success */
							error.clear ();								
						}

						sJobStatusFinal = "done_ok";

						/* update job status */
						updateJobStatus (jobID, sJobStatusFinal, error.getID (), copiesCompleted, copiesRequested, "", "", "");					
					}
					else if (!iCanceled && !jobError)
					{
						/* any other error code */
						int errorID = error.getID ();							

						/* clear error */
						cancelActiveJob (error);

						// errorID was saved before cancelActiveJob, which clears error, so
						// done_error still reports the failing code.
						sJobStatusFinal = "done_error";

	                    /* update job status */
						updateJobStatus (jobID, sJobStatusFinal, errorID, copiesCompleted, copiesRequested, "", "", "");

						/* mark job as uncompleted */
						lastJobVars.jobSettings.put ("job_id", "0");

						handlePrefeedForNonPrintJob(error);
					}
					else
					{
						/* job was canceled. error? reset error */
						updateJobStatus (jobID, "in_progress", error.getID (), copiesCompleted, copiesRequested, "", "", "");

						/* process cancel due to retry. */	
						sJobStatusFinal = processCanceledJob (error, iCanceled);

						/* update job status */
						updateJobStatus (jobID, sJobStatusFinal, error.getID (), copiesCompleted, copiesRequested, "", "", "");

						// Cancelled jobs also get their buffers flushed and the card ejected,
						// after the final status is written.
						cancelActiveJob (error);
						handlePrefeedForNonPrintJob(error);
					}

					/* job marked for retry? */
					if (retryJob)
					{
						/* reset flag */
						retryJob = false;

						/* reset flag */
						reprintJob = true;
					}
					else
					{		
		                /* job either successful or halted due to error */

						jobVars.resetJobVars ();
						// Without a retry, jobVars is reset here, and lastJobVars too unless it
						// holds a job kept for reprint. With a retry,
						// reprintJob makes waitForPendingJob run lastJobVars again.
						if ("0".equals (lastJobVars.jobSettings.get ("job_id")))
						{
							lastJobVars.resetJobVars();
						}
					}
				}
				else
				{
					/* job cancelled before processing started */
					updateJobStatus (jobID, "cancelled_by_user", error.getID (), copiesCompleted, copiesRequested, "", "", "");
				}
			}
			catch (ConnectionException ce)
			{
				/* job thread encountered major connection error */
				sJobStatusFinal = "cancelled_by_error";
				// A connection failure ends the job as cancelled_by_error with the fixed code
				// 0xFDEC instead of the card error.
				updateJobStatus (jobID, sJobStatusFinal, 0xFDEC, copiesCompleted, copiesRequested, "", "", "");
			}
			catch (Exception e)
			{
				/* job thread encountered major error printing */
				sJobStatusFinal = "done_error (";
				// An exception without a message reports its simple class name, e.g. "done_error
				// (NullPointerException)".
				String localStr = e.getMessage();
				if (null == localStr) {
					localStr = e.getClass().getSimpleName();
				}
				sJobStatusFinal += localStr;
				sJobStatusFinal += ")";

				updateJobStatus (jobID, sJobStatusFinal, error.getID(), copiesCompleted, copiesRequested, "", "", "");
			} 
			finally
			{
				/* reset job */
				setActiveJob (0);

				/* close device */
				zxpPrn.closeDeviceStream ();

				/* release mutex */
				releaseMutexes ();

				/* reset flag */
				cancelActionID = -1;
			}
		}
		
		/* post thread processing */
		
		/* release mutex */
		if (getMutexLockedFlag () == 1)
		{
			// Normally a no-op, because the per-job finally already released both mutexes. An
			// unlock failure here propagates out of processJob.
			mutex.unlock ();
			setMutexLockedFlag (0);
		}
		
		/* release symbolic mutex */
		if (getSymMutexLockedFlag () == 1)
		{
			symMutex.unlock ();
			setSymMutexLockedFlag (0);
		}
		
		setActiveJob(0);

		// Cleared only after the unlocks above, so stopJobThread calls mutexCleanUp once the
		// mutexes are released.
		threadRunning = false;
	}
	
    /**
     * Re-process last job.
     * 
     * @param copies Number of copies to re-print.
     */
	public synchronized void reprintLastJob (int copies, CardError error) 
	{
		/* determine if there is a job to reprint */
		int jobID = 0;

		/* define last processed job */
		jobID = lastJobVars.jobSettings.size() == 0 ? 0 : 
			Integer.parseInt(lastJobVars.jobSettings.get ("job_id"));
		
		// Only a last job whose job_id is above 0 can be reprinted. Failed jobs, jobs cancelled
		// without retry and delete_after jobs all carry job_id 0. The copies argument replaces the
		// stored copies_requested.
		if (jobID > 0)
		{
			/* re-set number of requested copies to reprint */
			lastJobVars.jobSettings.put ("copies_requested", Integer.toString(copies));

			/* move job back to job queue */
			ZxpJobVariables localJobVars = new ZxpJobVariables();

			/* get last job variables */
			localJobVars = lastJobVars.clone();
			localJobVars.jobImageData = lastJobVars.jobImageData.clone();
			localJobVars.jobSettings = zxpPrn.copyJobSettingsMap(lastJobVars.jobSettings);

			this.jobQueue.add (localJobVars);

			try
			{
				updateJobStatus (jobID, "processing", 0, 0, copies, "", "", "");
			}
			catch (ConnectionException e)
			{
				// A status-write failure is reported through error, but the job stays queued.
				error.ERRSET_DESC(65535, e.getLocalizedMessage());	
			}
		}
		else
		{
			/* no reprint job available */
			error.ERRSET_DESC(13003, "No job available for reprint.");
		}		
	}

	/**
	 * Sets the flag for job cancellation.
	 * @param	cancelActionID 0 - Cancel all jobs.
	 * cancelActionID > 0 - Cancel based on jobID
	 */
	public void setJobCancelFlag (int cancelActionID)
	{
		// Pending jobs are dropped before the flag is published, so the worker cannot pick up one
		// of them after seeing the cancel.
		cancelPendingJobs(cancelActionID);

		if ((cancelActionID != 0) || (getActiveJob () != 0))
		{
			this.cancelActionID = cancelActionID;
		}

		/* wait until the requested active job has been cancelled */
		long cancelRequestedJobID = cancelActionID;
		// For a specific job, this blocks until that job is no longer active, which processJob's
		// finally ensures by resetting the active job to 0. It returns at once if that job is not
		// active. A cancel-all (0) never waits, because the second condition is false when both
		// values are 0.
		while (cancelRequestedJobID == getActiveJob () && (cancelRequestedJobID != 0 || cancelActionID != 0))
		{
			Sleeper.sleep (100);
		}
	}

	/**
	 * Sets the resume job flag.
	 */
    public void setJobResumeFlag ()
    {
    	this.resumeJob = true;
    }
		
	/**
	 * Starts the job thread.
	 *
	 * @return true  Job thread started successfully.
	 */
	public boolean startJobThread ()
	{
		boolean result = false;
		
		try 
		{
			/* create and start thread if not already running */
			if (!threadRunning)
			{
				// If processJob throws, the thread only resets the active job to 0. threadRunning
				// is set inside processJob, not here.
				Thread thdReference = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							processJob ();
						}
						catch(Exception ex)
						{
							setActiveJob(0);
						}
					}
				});
				
				// Daemon, so an unfinished job thread does not keep the JVM alive. true is
				// returned also when a thread was already running.
				thdReference.setDaemon(true);
				thdReference.start();
			}

			result = true;
		} 
		catch (Exception ex)

		{
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Stops the job thread.
	 *
	 * @return true Stop thread request processed successfully.
	 */
	public boolean stopJobThread () throws TimeoutException
	{
		/* signal job thread to stop */
		setStopJobThreadFlag (1);

		/* wait for thread to stop... */
		boolean result;
		
		result = false;

		// Polls every 100 ms for up to MAX_THREAD_TIMEOUT ms. The worker checks the stop flag only
		// between jobs or while waiting for one, so a long job can run past the limit. The
		// TimeoutException then skips mutexCleanUp.
		long timeoutMS = System.currentTimeMillis() + MAX_THREAD_TIMEOUT;

		while (true)
		{
			if (!threadRunning)
			{
				result = true;
				break;
			}

            /* wait 100ms in between checks */
			Sleeper.sleep (100);

			if (System.currentTimeMillis() > timeoutMS)
			{
				throw new TimeoutException("Timeout waiting for job thread to exit.");
			}
		}

		/* thread has exited, clean up mutexes */
		mutexCleanUp ();

		return result;
	}
	
	// ************** Helpers ****************************************************
	
	/**
	 * Stores last job.
	 *
	 * @param jobID Job identifier.
	 * @param deleteAfter Flag indicating if the job should be deleted after processing.
	 */
	protected void storeLastJob (int jobID, boolean deleteAfter)
	{
		if (lastJobVars != null)
		{
			lastJobVars.resetJobVars();
		}
		else
		{
			this.lastJobVars = new ZxpJobVariables();
		}

		this.lastJobVars = jobVars.clone();
		this.lastJobVars.jobImageData = jobVars.jobImageData.clone();
		this.lastJobVars.jobSettings = zxpPrn.copyJobSettingsMap(jobVars.jobSettings);

	}
}
