/*
 * Adapts an SNMP-managed power distribution unit to the plugin's node management, monitoring and
 * PDU interfaces. Connection settings are validated from a Properties map by setProperties, first
 * in the constructor and later through setNodeProperties, and connect hands them to an
 * SnmpSession, starts it and issues a first read. Each request method fills a CallbackContext with
 * this node, the caller's handler and, for some, an Operation tag, then passes it with a callback
 * object to an asynchronous SNMP call. Unsupported operations and most runtime failures are
 * reported back through the handler rather than thrown, while most methods throw
 * PluginIllegalArgumentException for a null handler.
 */
package ralralia;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.NodeMonitoring;
import com.intel.dcm.intf.plugin.PDUMgmt;
import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.Loadfactors;
import com.intel.dcm.intf.plugin.helpers.LocationInfo;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.PlatformEventData;
import com.intel.dcm.intf.plugin.helpers.PowerControlOption;
import com.intel.dcm.intf.plugin.helpers.SamplingPeriod;
import com.intel.dcm.intf.plugin.helpers.SnmpAlgorithm;
import com.intel.dcm.intf.plugin.helpers.StatisticsDomainId;
import com.intel.dcm.intf.plugin.helpers.SystemOnStatusData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginUnsupportedOperationException;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Properties;

import ni.snmplib.SnmpTrapParser;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class AvocentPduNodeMgmt implements NodeMgmt, NodeMonitoring, PDUMgmt {
	/**
	 * Set by registerOnEvents and cleared by deregisterOnEvents; while it is false,
	 * parsePlatformEvent returns null without parsing.
	 */
	private boolean eventRegistered = false;

	/**
	 * address, proto, community, user and both passwords are replaced together at the end of
	 * setProperties, after all validation in its loop has passed.
	 */
	String address;
	String proto;
	String community;
	String user;
	String authPass;
	String privPass;
	/**
	 * Created once in the constructor after the properties are validated; connect sets its
	 * parameters and starts it, disconnect stops it, and every request method sends through it.
	 */
	SnmpSession snmp;
	String firmwareVersion;
	String model;
	String ifPhysAddress;
	/**
	 * 0 means neither authentication nor encryption, 1 authentication only, 2 both; it is computed
	 * only on the V3 path of setProperties and passed to the session by connect.
	 */
	int securityLevel;
	SnmpAlgorithm privAlg;
	SnmpAlgorithm authAlg;
	/**
	 * Kept unless the properties carry REQUESTED_TIMEOUT; connect passes it to the session in both
	 * the V3 and the V1/V2 branch.
	 */
	int snmpTimeout = 2;
	/**
	 * Upper bound checked by setOutletState; it holds the Java default 0 until assigned from
	 * outside this class.
	 */
	public int outletNumber;

	/**
	 * Each key must be present and non-empty; the loop in setProperties handles the address key
	 * specially and treats every other key as the protocol.
	 */
	String mandatoryProperties[] = new String[] {
			EntityProperty.SNMP_ADDRESS.toString(),
			EntityProperty.SNMP_PROTOCOL.toString() };

	// set node properties
	private boolean setProperties(final Properties nodeProperties)
			throws PluginIllegalArgumentException {
		// Returns true when any validated value differs from the stored one, so the caller can
		// tell whether the session needs new parameters; for example, the same address and
		// protocol with a new community string returns true. New values are gathered into locals
		// and copied to the fields only after the loop, so an exception inside the loop leaves
		// address, proto, community, user and the passwords unchanged.
		boolean ret = false;

		String newAddress = null;
		String newProtocol = null;
		String newCommunity = null;
		String newUser = null;
		String newAuthPass = null;
		String newPrivPass = null;
		String newAuthProt = null;
		String newPrivProt = null;
		
		for (final String prop : mandatoryProperties) {
			if (!nodeProperties.containsKey(prop)) {
				throw new PluginIllegalArgumentException(prop
						+ " cann't be empty");
			}
			String tmpProp = nodeProperties.getProperty(prop);
			if (tmpProp == null || tmpProp.isEmpty()) {
				throw new PluginIllegalArgumentException(prop
						+ " cann't be empty");
			}

			if (prop.equalsIgnoreCase(EntityProperty.SNMP_ADDRESS.toString())) {
				try {
					// getByName parses a literal IP or resolves a host name; any failure,
					// including a name that cannot be resolved, is turned into "Invalid SNMP
					// Address".
					final InetAddress host = InetAddress.getByName(tmpProp);
					if (host != null) {

						newAddress = tmpProp;
						if (!newAddress.equals(address)) {
							ret = true;
						}

					} else {
						newAddress = null;
					}
				} catch (final Exception e) {
					newAddress = null;
					throw new PluginIllegalArgumentException("Invalid SNMP Address");
				}
			} else {

				// Matching ignores case but the stored value is upper case, so "v3" compares equal
				// to an existing "V3" and does not count as a change.
				if (tmpProp.equalsIgnoreCase("V1")) {
					newProtocol = "V1";
				} else if (tmpProp.equalsIgnoreCase("V2")) {
					newProtocol = "V2";
				} else if (tmpProp.equalsIgnoreCase("V3")) {
					newProtocol = "V3";
				} else {
					throw new PluginIllegalArgumentException("Snmp Protocol is invalid");
				}

				if (!newProtocol.equals(proto)) {
					ret = true;
				}

				//compare existing
				if (nodeProperties.containsKey(EntityProperty.SNMP_AUTHENTICATION_PASSWORD.toString())) {
					newAuthPass = nodeProperties.getProperty(EntityProperty.SNMP_AUTHENTICATION_PASSWORD.toString());
					if (newAuthPass != null && newAuthPass.length() == 0) {
						newAuthPass = null;
					}
					if (newAuthPass != null && authPass == null) {
						ret = true;
					}
					if (newAuthPass == null && authPass != null) {
						ret = true;
					}
					if (newAuthPass != null && authPass != null && !newAuthPass.equals(authPass)) {
						ret = true;
					}

					if (nodeProperties.containsKey(EntityProperty.SNMP_AUTHENTICATION_PROTOCOL.toString())) {
						newAuthProt = nodeProperties.getProperty(EntityProperty.SNMP_AUTHENTICATION_PROTOCOL.toString());
						if (SnmpAlgorithm.valueOf(newAuthProt) != authAlg) {
							ret = true;
						}
					}
				}
				if (nodeProperties.containsKey(EntityProperty.SNMP_ENCRYPTION_PASSWORD.toString())) {
					newPrivPass = nodeProperties.getProperty(EntityProperty.SNMP_ENCRYPTION_PASSWORD.toString());
					if (newPrivPass != null && newPrivPass.length() == 0) {
						newPrivPass = null;
					}
					if (newPrivPass != null && privPass == null) {
						ret = true;
					}
					if (newPrivPass == null && privPass != null) {
						ret = true;
					}
					if (newPrivPass != null && privPass != null && !newPrivPass.equals(privPass)) {
						ret = true;
					}
					if (nodeProperties.containsKey(EntityProperty.SNMP_ENCRYPTION_PROTOCOL.toString())) {
						newPrivProt = nodeProperties.getProperty(EntityProperty.SNMP_ENCRYPTION_PROTOCOL.toString());
						if (SnmpAlgorithm.valueOf(newPrivProt) != privAlg) {
							ret = true;
						}
					}
				}
				
				// checking security level
				if (tmpProp.equalsIgnoreCase("V1") || tmpProp.equalsIgnoreCase("V2")) {
					// V1 and V2 need a non-empty community string; newUser stays null on this
					// path, so switching to V1 or V2 clears the stored user.
					if (!nodeProperties.containsKey(EntityProperty.SNMP_COMMUNITY_STRING.toString())) {
						throw new PluginIllegalArgumentException("community name is missing");
					}
					tmpProp = nodeProperties.getProperty(EntityProperty.SNMP_COMMUNITY_STRING.toString());
					if (tmpProp == null || tmpProp.length() == 0) {
						throw new PluginIllegalArgumentException("community name is missing");
					}
					newCommunity = tmpProp;
					if (!newCommunity.equals(community)) {
						ret = true;
					}
				} else {
					// V3 needs a non-empty user; newCommunity stays null on this path, so
					// switching to V3 clears the stored community.
					if (!nodeProperties.containsKey(EntityProperty.SNMP_USER.toString())) {
						throw new PluginIllegalArgumentException("SNMP V3: snmp user is missing");
					}
					tmpProp = nodeProperties.getProperty(EntityProperty.SNMP_USER.toString());
					if (tmpProp == null || tmpProp.length() == 0) {
						throw new PluginIllegalArgumentException("SNMP V3: user name is missing");
					}
					newUser = tmpProp;
					if (!newUser.equals(user)) {
						ret = true;
					}

					if (newPrivPass != null && newAuthPass == null) {
						throw new PluginIllegalArgumentException("SNMP V3: encryption without authentication is not required");
					}

					// Example: an authentication password with an absent or empty encryption
					// password gives securityLevel 1; both passwords give 2; neither gives 0.
					if (newAuthPass == null ) {
						if (newPrivPass != null) {
							throw new PluginIllegalArgumentException("can't enable encryption withouth authentication");
						}
						securityLevel = 0;
					} else if (newPrivPass == null) {
						securityLevel = 1;
					} else {
						securityLevel = 2;
					}
					
					//set algorithms
					if (newAuthProt != null) {
						authAlg = SnmpAlgorithm.valueOf(newAuthProt);
					}
					if (newPrivProt != null) {
						privAlg = SnmpAlgorithm.valueOf(newPrivProt);
					}
					
					//sanity checking
					if (newAuthPass != null) {
						if (newAuthPass.length() < AvocentConfig.minPasswordLength) {
							throw new PluginIllegalArgumentException("authentication password length is too short");
						}
					}
					if (newPrivPass != null){
						if (newPrivPass.length() < AvocentConfig.minPasswordLength) {
							throw new PluginIllegalArgumentException("encryption password length is too short");
						}
					}	
				}
			}
		}

		address = newAddress;
		proto = newProtocol;
		community = newCommunity;
		user = newUser;
		authPass = newAuthPass;
		privPass = newPrivPass;

		// A changed timeout also counts as a change. A non-numeric value makes Integer.parseInt
		// throw NumberFormatException out of this method after the connection fields above have
		// already been replaced.
		if (nodeProperties.containsKey(EntityProperty.REQUESTED_TIMEOUT
				.toString())) {
			final int newTimeout = Integer
					.parseInt(nodeProperties
							.getProperty(EntityProperty.REQUESTED_TIMEOUT
									.toString()));
			if (snmpTimeout != newTimeout) {
				snmpTimeout = newTimeout;
				ret = true;
			}
		}

		return ret;
	}

	protected AvocentPduNodeMgmt(final Properties nodeProperties)
			throws PluginIllegalArgumentException {
		// Clearing these first makes the initial setProperties call see every supplied value as
		// new, and its return value is not needed here. The session is created only after
		// validation succeeds, so an invalid property set throws before any SNMP session object
		// exists.
		privPass = null;
		authPass = null;
		user = null;
		community = null;
		proto = null;

		setProperties(nodeProperties);
		snmp = new SnmpSession();
		eventRegistered = false;
	}

	@Override
	public void clearNodeEventsDestinationAddress(
			final NodeCommEventHandler handler)
			throws PluginIllegalArgumentException {
		unSupportFunction(handler);
	}

	/**
	 * Failures while setting parameters or sending the first request stop the session and are
	 * reported through the handler with a null result instead of being thrown; only a null handler
	 * throws.
	 */
	@Override
	public void connect(final NodeCommEventHandler handler)
			throws PluginIllegalArgumentException, PluginInitializationException {
		if (handler == null) {
			throw new PluginIllegalArgumentException();
		}

		// proto cannot be null after construction because the protocol key is mandatory. V3 passes
		// the user, algorithms, passwords and securityLevel; V1 and V2 pass only the community
		// string.
		if (proto.equalsIgnoreCase("V3")) {
			try {
				snmp.setParam(address, user, authAlg, authPass, privAlg, privPass,
						securityLevel,snmpTimeout);
			} catch (Exception e) {
				snmp.stop();
				handler.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
				return;
			}
		} else {
			try {
				snmp.setParam(address, community, snmpTimeout);
			} catch (IOException e) {
				snmp.stop();
				handler.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
				return;
			}
		}

		// On success this method does not call the handler itself; the reply goes to the
		// CommonCallback along with this context, tagged CONNECT.
		final CallbackContext context = new CallbackContext();
		context.callerCallback = handler;
		context.node = this;
		context.action = Operation.CONNECT;
		// The session is started only after its parameters are set; the first request reads the
		// firmware version, model and physical address together.
		snmp.start();
		try {
			snmp.getNext(new int[][]
					{
					AvocentConfig.firmwareVer, 
					AvocentConfig.model,
					AvocentConfig.IfPhysAddress
					}, 
					new CommonCallback(), 
					context);
		} catch (Exception e){
			snmp.stop();
			handler.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
		}
	}

	/**
	 * Only the power event type is accepted, and any other entry in the array throws before the
	 * flag is touched. Deregistering while nothing is registered is reported through the handler,
	 * not thrown.
	 */
	@Override
	public void deregisterOnEvents(final NodeCommEventHandler handler,
			final NodeCapabilityType[] capabilityTypes)
			throws PluginIllegalArgumentException {
		if (handler == null) {
			throw new PluginIllegalArgumentException(
					"callback handler is null");
		}
		if (capabilityTypes == null || capabilityTypes.length == 0) {
			throw new PluginIllegalArgumentException(
					"node capability type is null");
		}
		for (int i = 0; i < capabilityTypes.length; i++) {
			if (capabilityTypes[i].compareTo(AvocentConfig.powerEvent) != 0) {
				throw new PluginIllegalArgumentException(
						capabilityTypes[i] + " is not supported");
			}
		}

		if (eventRegistered) {
			eventRegistered = false;
			handler.handleEvent(null, null);

		} else {
			handler.handleEvent(null, new PluginIllegalArgumentException(
					"event is not registered"));
		}
	}

	/**
	 * Stops the session and always reports true; it does not check that connect ran first.
	 */
	@Override
	public void disconnect(final NodeCommEventHandler handler)
					throws PluginIllegalArgumentException {
		if ( handler == null ) {
			throw new PluginIllegalArgumentException();
		}
		snmp.stop();
		handler.handleEvent(true, null);
	}

	/**
	 * Reports a fixed set of five capabilities; the handler check comes after the object is built
	 * but before anything is sent.
	 */
	@Override
	public void getNodeCapabilities(final NodeCommEventHandler handler)
			throws PluginIllegalArgumentException {
		final NodeCapabilities nodeCapability = new NodeCapabilities();
		if ( handler == null ) {
			throw new PluginIllegalArgumentException();
		}
		nodeCapability.addCapability(AvocentConfig.instantPower);
		nodeCapability.addCapability(AvocentConfig.powerEvent);
		nodeCapability.addCapability(AvocentConfig.outletstatemonitoring);
		nodeCapability.addCapability(AvocentConfig.outletstatecontrol);
		nodeCapability.addCapability(AvocentConfig.realTimeMonitoring);
		
		handler.handleEvent(nodeCapability, null);
	}

	@Override
	public void getNodePowerOnOffState(final NodeCommEventHandler handler)
			throws PluginIllegalArgumentException {
		unSupportFunction(handler);
	}

	/**
	 * No engine ID is kept, so callers always get null.
	 */
	@Override
	public byte[] getNodeSNMPEngineID() {
		return null;
	}

	@Override
	public void getNodeSelState(final NodeCommEventHandler handler)
			throws PluginIllegalArgumentException {
		unSupportFunction(handler);
	}

	/**
	 * Builds the reply from the firmwareVersion, model and ifPhysAddress fields as they are at the
	 * time of the call; while model is null the device model string contains "null". The physical
	 * address serves as both MAC address and platform id.
	 */
	@Override
	public void getNodeSysInfo(final NodeCommEventHandler handler)
			throws PluginIllegalArgumentException {
		if ( handler == null ) {
			throw new PluginIllegalArgumentException();
		}
		final NodeSysInfo info = new NodeSysInfo();
		info.nodeDesc = model;
		info.deviceModel = "Avocent " + model + " PDU";
		info.deviceType = "PDU";
		info.nodeFirmwareVer = firmwareVersion;
		info.nodeMacAddress = ifPhysAddress;
		info.nodePlatformId = ifPhysAddress;

		handler.handleEvent(info, null);
	}

	/**
	 * Acknowledges with no result and no error.
	 */
	@Override
	public void getNodeSysInfoBottomHalf(final NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}
		nceh.handleEvent(null, null);
	}

	/**
	 * A null event throws; otherwise the method returns null without parsing until
	 * registerOnEvents has set the flag, and any exception from the trap parser also yields null.
	 */
	@Override
	public PlatformEventData parsePlatformEvent(final byte[] rawEvent)
			throws PluginIllegalArgumentException {
		if (rawEvent == null) {
			throw new PluginIllegalArgumentException("rawEvent is null");
		}
		if (!eventRegistered) {
			return null;
		}

		try {
			SnmpTrapParser parse = new SnmpTrapParser(rawEvent);
			int trap = parse.getGenericTrap();
			int specTrap = parse.getSpecificTrap();
			
			// generic trap 6 is enterprise specific
			if (trap == AvocentConfig.enterpriseSpecific) {
				if (AvocentConfig.specificTrapTypes.contains(specTrap)) {
					// TODO parse trap data and return
					return null;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Uses the same validation as deregisterOnEvents, then only sets the flag and acknowledges;
	 * registering again while already registered is accepted.
	 */
	@Override
	public void registerOnEvents(final NodeCommEventHandler handler,
			final NodeCapabilityType[] capabilityTypes)
			throws PluginIllegalArgumentException {
		if (handler == null) {
			throw new PluginIllegalArgumentException(
					"callback handler is null");
		}
		if (capabilityTypes == null || capabilityTypes.length == 0) {
			throw new PluginIllegalArgumentException(
					"node capability type is null");
		}
		for (int i = 0; i < capabilityTypes.length; i++) {
			if (capabilityTypes[i].compareTo(AvocentConfig.powerEvent) != 0) {
				throw new PluginIllegalArgumentException(
						capabilityTypes[i] + " is not supported");
			}
		}

		// TODO - register event? 
		eventRegistered = true;
		handler.handleEvent(null, null);
	}

	@Override
	public void sendTestPlatformEvent(final NodeCommEventHandler handler)
			throws PluginIllegalArgumentException {
		unSupportFunction(handler);
	}

	@Override
	public void setNodeEventsDestinationAddress(
			final NodeCommEventHandler handler,
			final InetAddress destinationAddress)
			throws PluginIllegalArgumentException {
		unSupportFunction(handler);
	}

	/**
	 * A null map throws; otherwise returns what setProperties reports about changes. The new
	 * values are not pushed to a session that connect has already configured.
	 */
	@Override
	public boolean setNodeProperties(final Properties properties)
			throws PluginIllegalArgumentException,
			PluginInitializationException {
		if ( properties == null ) {
			throw new PluginIllegalArgumentException();
		}

		return setProperties(properties);
	}

	/**
	 * Reports one range running from the configured minimum to the configured maximum period.
	 */
	@Override
	public void getAvailablePowerSamplingPeriods(
			final NodeCommEventHandler handler)
			throws PluginIllegalArgumentException {
		if (handler == null) {
			throw new PluginIllegalArgumentException("callback handler is null");
		}
		final SamplingPeriod[] periods = new SamplingPeriod[1];
		periods[0] = new SamplingPeriod();
		periods[0].minVal = AvocentConfig.minPeriod;
		periods[0].maxVal = AvocentConfig.maxPeriod;
		handler.handleEvent(periods, null);
	}

	@Override
	public void getAvailableThermalSamplingPeriods(
			final NodeCommEventHandler handler)
			throws PluginIllegalArgumentException {
		unSupportFunction(handler);
	}

	/**
	 * The context is built before the handler check, but a null handler still throws before any
	 * request is sent. totalPower is passed here as a single OID, while getRealTimePduData wraps
	 * the same OID in a two-dimensional array.
	 */
	@Override
	public void getNodeInstantaneousPowerData(final NodeCommEventHandler handler)
			throws PluginIllegalArgumentException {
		final CallbackContext context = new CallbackContext();
		context.node = this;
		context.callerCallback = handler;
		context.action = Operation.GETPOWER;

		if (handler == null) {
			throw new PluginIllegalArgumentException();
		}

		try {
			snmp.getNext(AvocentConfig.totalPower, new CommonCallback(),
					context);
		} catch (final Exception e) {
			handler.handleEvent(null, new PluginOperationFailedException(
					e.getMessage()));
		}
	}

	@Override
	public void getNodePowerMeasurement(final NodeCommEventHandler handler)
			throws PluginIllegalArgumentException {
		unSupportFunction(handler);
	}

	@Override
	public void getNodePowerMeasurementInCorrectionTime(
			final NodeCommEventHandler handler)
			throws PluginIllegalArgumentException {
		unSupportFunction(handler);
	}

	@Override
	public void getNodeThermalMeasurement(final NodeCommEventHandler handler)
			throws PluginIllegalArgumentException {
		unSupportFunction(handler);
	}

	@Override
	public void removePowerSamplingPeriod(final NodeCommEventHandler handler)
			throws PluginIllegalArgumentException {
		unSupportFunction(handler);
	}

	@Override
	public void removeThermalSamplingPeriod(final NodeCommEventHandler handler)
			throws PluginIllegalArgumentException {
		unSupportFunction(handler);
	}

	@Override
	public void setPowerSamplingPeriod(final NodeCommEventHandler handler,
			final int samplingPeriod) throws PluginIllegalArgumentException {
		unSupportFunction(handler);
	}

	@Override
	public void setThermalSamplingPeriod(final NodeCommEventHandler handler,
			final int samplingPeriod) throws PluginIllegalArgumentException {
		unSupportFunction(handler);
	}

	/**
	 * Shared by every unsupported operation: a null handler throws, otherwise the handler receives
	 * a PluginUnsupportedOperationException with a null result.
	 */
	private void unSupportFunction(final NodeCommEventHandler handler)
			throws PluginIllegalArgumentException {
		if (handler == null) {
 			throw new PluginIllegalArgumentException("callback handler is null");
		}
		handler.handleEvent(null, new PluginUnsupportedOperationException());
	}

	/**
	 * The resource id is ignored; the call is acknowledged with no result and no error.
	 */
	@Override
	public void recycleNodeEventResource(NodeCommEventHandler handler,
			String resourceId) throws PluginIllegalArgumentException {
		if (handler == null) {
			throw new PluginIllegalArgumentException(
					"callback handler is null");
		}
		handler.handleEvent(null, null);
	}

	@Override
	public void setNodePowerOnOffState(NodeCommEventHandler handler,
			SystemOnStatusData systemOnStatusData, boolean powerState)
			throws PluginIllegalArgumentException {
		unSupportFunction(handler);
	}

	/**
	 * Reads three OIDs in one request; unlike the CommonCallback reads, no Operation tag is set,
	 * and the reply goes to GetOutletNumberCallback.
	 */
	@Override
	public void getOutletNumber(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException,
			PluginInitializationException {
		final CallbackContext context = new CallbackContext();
		context.node = this;
		context.callerCallback = nceh;

		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}

		try {
			snmp.getNext(AvocentConfig.outletNumber1,
					AvocentConfig.outletNumber2,
					AvocentConfig.outletNumber3, new GetOutletNumberCallback(),
					context);
		} catch (final Exception e) {
			nceh.handleEvent(
					null,
					new PluginOperationFailedException(e.getMessage()));
		}
	}

	/**
	 * Builds one OID per outlet. Rows 0 and 1 come from configuration, and each later row copies
	 * row 1 and adds i - 1 to its last component, so with outletNumber 4, rows 2 and 3 end one and
	 * two above the last number of outlet2State. The parameter shadows the field of the same name.
	 * At least two outlets are needed, since rows 0 and 1 are always written.
	 */
	@Override
	public void getOutletState(final int outletNumber,
			final NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException,
			PluginInitializationException {
		final CallbackContext context = new CallbackContext();
		context.node = this;
		context.callerCallback = nceh;

		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}
		final int length = AvocentConfig.outlet2State.length;
		final int[][] Outlet = new int[outletNumber][length];
		Outlet[0] = AvocentConfig.outlet1State;
		Outlet[1] = AvocentConfig.outlet2State;
		for (int i = 2; i < outletNumber; i++) {
			// Cloning keeps the += below from changing the shared outlet2State array, which row 1
			// still refers to.
			Outlet[i] = Outlet[1].clone();
			Outlet[i][length - 1] += i - 1;
		}
		try {
			snmp.getNext(Outlet, new GetOutletStateCallback(), context);
		} catch (final Exception e) {
			nceh.handleEvent(
					null,
					new PluginOperationFailedException(e.getMessage()));
		}
	}

	/**
	 * Only outlet values above the outletNumber field are rejected, and the rejection goes through
	 * the handler rather than being thrown. The OID ends with the outlet number, so outlet 5 gives
	 * an OID ending in ".5".
	 */
	@Override
	public void setOutletState(final int outlet, final String state,
			final NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException,
			PluginInitializationException {
		final CallbackContext context = new CallbackContext();
		context.node = this;
		context.callerCallback = nceh;

		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}
		if (outlet > outletNumber) {
			nceh.handleEvent(null, new PluginIllegalArgumentException("Port is out of range!"));
			return;
		}
		final String Oid = "1.3.6.1.4.1.10418.17.2.5.5.1.6.1.1." + outlet;
		int control;
		// The comparison is exact and case-sensitive: "on" writes 2, any other string, including
		// "ON" or "off", writes 3, and a null state throws NullPointerException.
		if (state.equals("on")) {
			control = 2;
		} else {
			control = 3;
		}
		try {
			VariableBinding vb = new VariableBinding(new OID(Oid),new Integer32(control));
			snmp.set(vb, new SetOutletStateCallback(), context);
		} catch (final Exception e) {
			nceh.handleEvent(
					null,
					new PluginOperationFailedException(e.getMessage()));
		}

	}
	
	/**
	 * Requests the total power reading of the PDU.
	 */
	@Override
	public void getRealTimePduData(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException,
			PluginInitializationException {
		final CallbackContext context = new CallbackContext();
		context.node = this;
		context.callerCallback = nceh;
		// The GETDATA tag is the only context field that differs from the context built by
		// getNodeInstantaneousPowerData, which uses GETPOWER for the same OID.
		context.action = Operation.GETDATA;

		if (nceh == null){
			throw new PluginIllegalArgumentException();
		}
		
		try {
			snmp.getNext(new int[][] { AvocentConfig.totalPower }, new CommonCallback(), context);
		} catch (Exception e) {
			nceh.handleEvent(null,
					new PluginOperationFailedException (e.getMessage()));
		}
	}
	@Override
	public void verifyEventRoute(NodeCommEventHandler nceh,
			InetAddress localAddress) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void setNodeLocationInfo(NodeCommEventHandler nceh,
			LocationInfo locationInfo) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}	
	@Override
	public void getNodePowerMeasurementEx(NodeCommEventHandler nceh,
			StatisticsDomainId domainId) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getAvailablePowerSamplingPeriodsEx(NodeCommEventHandler nceh,
			StatisticsDomainId domainId) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void setPowerSamplingPeriodEx(NodeCommEventHandler nceh,
			int samplingPeriod, StatisticsDomainId domainId)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void removePowerSamplingPeriodEx(NodeCommEventHandler nceh,
			StatisticsDomainId domainId) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getStaticCUPSData(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getNodeOutletThermalMeasurement(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getNodeAirflowMeasurement(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getLoadfactors(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void setLoadfactors(NodeCommEventHandler nceh,
			Loadfactors loadfactors) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	/**
	 * Returns -1 synchronously for every index, with no SNMP request.
	 */
	@Override
	public int getOutletPower(int outletIndex)
			throws PluginIllegalArgumentException,
			PluginInitializationException {
		return -1;
	}

	@Override
	public void getNodeSensorMeasurement(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getPSUPowerData(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void executeNodePowerControl(final NodeCommEventHandler nceh,
			PowerControlOption powerCtlOption)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	/**
	 * Always reports false.
	 */
	@Override
	public boolean isSlave() {
		return false;
	}

	@Override
	public void getNodeTempHealthSensorMeasurement(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);		
	}

	@Override
	public void getFanFailureMeasurement(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);	
	}

	@Override
	public void getHealthData(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);	
	}

	/**
	 * Unlike most methods here, this one does not check the handler for null. The walk receives
	 * the handler directly, and failures are logged and then reported through it with a null
	 * result.
	 */
	@Override
	public void snmpWalk(NodeCommEventHandler nceh, String oid)
			throws PluginIllegalArgumentException {
		OID startOid = new OID(oid);
		VariableBinding vb = new VariableBinding();
		vb.setOid(startOid);
		try {
			snmp.walk(vb, nceh);
		} catch (Exception e) {
			PluginLogger.error("Fail to snmp walk with " +e.toString());
			nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
		}
	}

	@Override
	public void getPDUhumidity(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}
}
