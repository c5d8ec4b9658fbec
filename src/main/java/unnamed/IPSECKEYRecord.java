/*
 * Holds the data of an IPSECKEY record and converts it between wire bytes and presentation text.
 * Precedence, gateway type and algorithm take one byte each. They are followed by a gateway whose
 * form depends on the type, then an optional public key that fills the rest of the data.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class IPSECKEYRecord extends DnsRecord {
	public int precedence;
	public int gatewayType;
	public int algorithm;
	public Object gateway;
	public byte [] publicKey;

	@Override
	public DnsRecord createInstance() {
		return new IPSECKEYRecord();
	}

	@Override
	public void readData(WireInput in) throws UnknownHostException, InvalidWireDataException {
		precedence = in.readU8();
		gatewayType = in.readU8();
		algorithm = in.readU8();
		// Type 0 means no gateway, 1 a four-byte IPv4 address, 2 a sixteen-byte IPv6 address and 3
		// a domain name. Any other type rejects the record.
		switch (gatewayType) {
		case 0:
			gateway = null;
			break;
		case 1:
			gateway = InetAddress.getByAddress(in.readBytes(4));
			break;
		case 2:
			gateway = InetAddress.getByAddress(in.readBytes(16));
			break;
		case 3:
			gateway = new DomainName(in);
			break;
		default:
			throw new InvalidWireDataException("invalid gateway type");
		}
		// If no bytes remain, publicKey stays null, and both writeData and dataToString leave it
		// out.
		if (in.remaining() > 0) {
			publicKey = in.readRemaining();
		}
	}

	@Override
	public void writeData(WireOutput out, NameCompression compression, boolean canonical) {
		out.writeU8(precedence);
		out.writeU8(gatewayType);
		out.writeU8(algorithm);
		switch (gatewayType) {
		case 0:
			break;
		case 1:
		case 2:
			out.writeBytes(((InetAddress) gateway).getAddress());
			break;
		// Passing null for compression writes the gateway name without compression.
		case 3:
			((DomainName) gateway).writeTo(out, null, canonical);
			break;
		}
		if (publicKey != null)
			out.writeBytes(publicKey);
	}

	@Override
	public String dataToString() {
		StringBuffer sb = new StringBuffer();
		sb.append(precedence);
		sb.append(" ");
		sb.append(gatewayType);
		sb.append(" ");
		sb.append(algorithm);
		sb.append(" ");
		switch (gatewayType) {
		case 0:
			// "." stands for the missing gateway in text form.
			sb.append(".");
			break;
		case 1:
		case 2:
			sb.append(((InetAddress) gateway).getHostAddress());
			break;
		case 3:
			sb.append(gateway);
			break;
		}
		if (publicKey != null) {
			sb.append(" ");
			sb.append(ByteEncoder.encode(publicKey));
		}
		return sb.toString();
	}

}
