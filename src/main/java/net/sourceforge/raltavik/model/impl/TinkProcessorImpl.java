/*
 * Runs a site build. It initializes its four components in a fixed order, parses the shared data
 * file once, then for each input page parses it and expands the main template into the matching
 * output file. It then reparses that output to find local img, script and link references. Each
 * relative reference is copied from beside the input page, or, when no file is there, expanded
 * from the template tree as a template of its own.
 */
package net.sourceforge.raltavik.model.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

import net.sourceforge.raltavik.model.FileObject;
import net.sourceforge.raltavik.model.Output;
import net.sourceforge.raltavik.model.TemplateData;
import net.sourceforge.raltavik.model.TinkContext;
import net.sourceforge.raltavik.model.TinkException;
import net.sourceforge.raltavik.model.TinkProcessor;

public class TinkProcessorImpl extends TinkProcessor {

	private static final String MSG_TRANSFORM = "Transforming file %s";
	private static final String MSG_COPY = "Copying file %s";
	private static final int BUFFER_SIZE = 1024;

	/**
	 * init walks this array from first to last, so util is set up before parser, resource and
	 * transformer.
	 */
	private TinkComponent[] components;
	private TinkParser parser;
	private TinkResource resource;
	private TinkTransformer transformer;
	private TinkUtilImpl util;

	public TinkProcessorImpl() {
		super();
		this.parser = new TinkParser();
		this.resource = new TinkResource();
		this.transformer = new TinkTransformer();
		this.util = new TinkUtilImpl();
		components = new TinkComponent[] { util, parser, resource, transformer };
	}

	@Override
	public void execute() throws TinkException {
		TinkContext context = new TinkContextImpl(getOutput());
		Config config = getConfig();
		Output out = getOutput();
		// Must precede init, because the transformer's init loads this template.
		transformer.setTemplateFile(config.getTemplate());
		init(context);
		// parseData depends on the builder created in init, hence this comes after it.
		TemplateData data = new TemplateData(context, util,
				parser.parseData(config.getData()));
		File outputTop = config.getOutputDirectory();
		File templateTop = config.getTemplate().getTopFile();
		out.info("Transforming file to %s",outputTop);
		for (FileObject inputFile : config.listInput()) {
			// One TemplateData is reused; replacing its page each pass lets the template see the
			// current page.
			data.setPage(parser.parsePage(inputFile));
			FileObject outputFile = new FileObject(outputTop,
					inputFile.getRelativePath());
			outputFile.getParentFile().mkdirs();
			out.verbose(MSG_TRANSFORM, inputFile.getRelativePath());
			transformer.transform(data, outputFile);
			// Reparsing the written output means references added by the template itself are found
			// too.
			for (URI uri : resource.findResources(parser.parsePage(outputFile))) {
				// URIs with a scheme are skipped; only relative references are resolved against
				// the input and output files.
				if (!uri.isAbsolute()) {
					FileObject resOut = new FileObject(
							outputFile.getTopFile(), outputFile, uri);
					FileObject resIn = new FileObject(
							inputFile.getTopFile(), inputFile, uri);
					resOut.getParentFile().mkdirs();
					if (resIn.exists()) {
						out.verbose(MSG_COPY, resOut.getRelativePath());
						copy(resIn, resOut);
					} else {
						// If, say, the input is "/docs/index.html" and the resource path is
						// "/docs/site.css", stripCommon gives "/site.css", looked up under the
						// template top.
						resIn = new FileObject(templateTop, stripCommon(
								resIn.getRelativePath(), inputFile
										.getRelativePath()));
						out.verbose(MSG_TRANSFORM, resOut.getRelativePath());
						transformer.transform(resIn, data, resOut);
					}
				}
			}
		}
		destroy();
	}

	protected void copy(FileObject inputFile, FileObject outputFile)
			throws TinkException {
		try (FileInputStream is = new FileInputStream(inputFile);
				FileOutputStream os = new FileOutputStream(outputFile)) {
			int n;
			byte[] buff = new byte[BUFFER_SIZE];
			// read returns -1 at end of stream, which ends the loop.
			while ((n = is.read(buff)) > 0) {
				os.write(buff, 0, n);
			}
		} catch (IOException x) {
			throw new TinkException(
					"Error copying file: "
							+ inputFile.getAbsolutePath() + " -> "
							+ outputFile.getAbsolutePath(), x);
		}
	}

	protected void destroy() throws TinkException {
		// Runs in reverse of init order, from the last component down to index 1.
		for (int i=components.length - 1; i > 0; i--) {
			components[i].destroy();
		}
	}

	protected void init(TinkContext context) throws TinkException {
		for (int i = 0; i < components.length; i++) {
			components[i].init(context);
		}
	}

	/**
	 * Drops the whole folders that both paths start with, keeping the separator before the rest.
	 * For example, "/docs/site.css" against "/docs/index.html" gives "/site.css", and
	 * "/about.css" against "/about.html" gives "/about.css".
	 */
	private String stripCommon(String path, String base) {
		int i=0;
		int n = Math.min(path.length(), base.length());
		while (i<n && path.charAt(i)==base.charAt(i)) i++;
		// lastIndexOf from i-1 backs up to the separator at or before the first mismatch; with no
		// common prefix (i is 0) it returns -1, and Math.max turns that into 0, keeping the whole
		// path.
		return path.substring(Math.max(0, path.lastIndexOf(FileObject.PATH_SEPARATOR, i-1)));
	}
}
