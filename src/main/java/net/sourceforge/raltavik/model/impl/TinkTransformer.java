/*
 * Expands FreeMarker templates with TemplateData into output files. The main template is loaded
 * once in init from the file given to setTemplateFile, which must be called first. Templates
 * passed to the three-argument transform are loaded afresh on every call. Each load builds its own
 * Configuration whose loader is rooted at the template's folder.
 */
package net.sourceforge.raltavik.model.impl;

import freemarker.cache.FileTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;

import java.io.IOException;
import java.io.Writer;

import net.sourceforge.raltavik.model.FileObject;
import net.sourceforge.raltavik.model.TemplateData;
import net.sourceforge.raltavik.model.TinkContext;
import net.sourceforge.raltavik.model.TinkException;

public class TinkTransformer extends AbstractTinkComponent {

	private static final String LOAD_ERROR = "Can' load template file: ";
	private static final String EXPAND_ERROR = "Can't expand tepmlate ";

	private Template template;
	private FileObject templateFile;

	public FileObject getTemplateFile() {
		return templateFile;
	}

	public void setTemplateFile(FileObject value) {
		templateFile = value;
	}

	@Override
	public void init(TinkContext context) throws TinkException {
		super.init(context);
		// A missing or unreadable template file makes init fail with a TinkException.
		template = loadTemplate(getTemplateFile());
	}

	public void transform(TemplateData data, FileObject output)
			throws TinkException {
		transform(getTemplate(),data, output);
	}

	public void transform(FileObject templateFile, TemplateData data, FileObject output)
			throws TinkException {
		transform(loadTemplate(templateFile), data, output);
	}

	protected Template getTemplate() throws TinkException {
		return template;
	}

	protected Template loadTemplate(FileObject templateFile)
			throws TinkException {
		Configuration cfg = new Configuration();
		// Template files are read in the same charset FileObject uses.
		cfg.setDefaultEncoding(FileObject.CHARSET.name());
		cfg.setObjectWrapper(new DefaultObjectWrapper());
		try {
			// The loader is rooted at the template's folder and only the file name is requested,
			// so includes and imports resolve relative to that folder.
			cfg.setTemplateLoader(new FileTemplateLoader(templateFile
					.getParentFile()));
			return cfg.getTemplate(templateFile.getName());
		} catch (IOException x) {
			throw new TinkException(LOAD_ERROR
					+ templateFile.getAbsolutePath(),x);
		}
	}

	protected void transform(Template template, TemplateData data,
			FileObject output) throws TinkException {
		// The writer is closed even if expansion fails; any exception is rethrown naming both the
		// template and the output path.
		try (Writer writer = output.openWriter()) {
			template.process(data, writer);
		} catch (Exception x) {
			throw new TinkException(EXPAND_ERROR
					+ template.getName() + " to file "
					+ output.getAbsolutePath(), x);
		}
	}
}
