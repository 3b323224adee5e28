/*
 * Replacement for JAI's ParameterBlockJAI (javax.media.jai is served by no registry here): the sources and
 * named parameters of a registered operation, its defaults filled in.
 */
package javax.media.jai;

import java.awt.image.renderable.ParameterBlock;

/**
 * Sources and parameters of one registered operation, the parameters set by name
 */
public class ParameterBlockJAI extends ParameterBlock
{
	private final JAI.Operation operation;

	/**
	 * @param operationName a registered operation
	 * @throws IllegalArgumentException where no operation of that name is registered
	 */
	public ParameterBlockJAI(String operationName)
	{
		operation = JAI.getOperation(operationName);
		for (Object value : operation.paramDefaults)
		{
			add(value);
		}
	}

	/**
	 * @throws IllegalArgumentException where the operation has no parameter of that name
	 */
	public ParameterBlockJAI setParameter(String paramName, Object value)
	{
		set(value, operation.indexOf(paramName));
		return this;
	}
}
